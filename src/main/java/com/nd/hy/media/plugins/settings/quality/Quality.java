/*
 * Defines five video quality levels. Each pairs the numeric id that clips report through
 * getQuality() with the string resource used as its label.
 */
package com.nd.hy.media.plugins.settings.quality;

import com.nd.hy.media.R;

/**
 * desc:清晰度等级
 */
public enum Quality {

    QUALITY_LOWER(0, R.string.quality_lower),
    QUALITY_SMOOTH(1, R.string.quality_smooth),  //流畅
    QUALITY_STANDARD(2, R.string.quality_standard),  //标清
    QUALITY_HIGHER(3, R.string.quality_high),  //高清
    QUALITY_SUPER_HIGHER(4, R.string.quality_super_high);

    /**
     * The id matches each constant's position in declaration order, 0 to 4.
     */
    int id;
    int resourceId;

    Quality(int id, int resourceId) {
        this.id = id;
        this.resourceId = resourceId;
    }
    public int getId () {
        return id;
    }
    /**
     * 根据标志位获取对应的清晰度
     *
     * @param id
     * @return
     */
    public static Quality getType(int id) {
        // Ids outside 0–4 fall back to QUALITY_LOWER. For example, getType(7) and getType(-1) both
        // return QUALITY_LOWER, so an unknown id cannot be told apart from 0.
        switch (id) {
            case 0:
                return QUALITY_LOWER;
            case 1:
                return QUALITY_SMOOTH;
            case 2:
                return QUALITY_STANDARD;
            case 3:
                return QUALITY_HIGHER;
            case 4:
                return QUALITY_SUPER_HIGHER;
            default:
                return QUALITY_LOWER;
        }
    }

}
