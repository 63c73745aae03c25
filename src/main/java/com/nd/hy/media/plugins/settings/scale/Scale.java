package com.nd.hy.media.plugins.settings.scale;

import com.nd.hy.media.R;

/**
 * desc:画面比例 (ids are used as the items' view ids)
 */
public enum Scale {

    VIEW_ORIGINAL(0, R.string.scale_original),
    VIEW_4_3(1, R.string.scale_4_3),
    VIEW_16_9(2, R.string.scale_16_9),
    VIEW_FILL(3, R.string.scale_fill);

    int id;
    int resourceId;

    Scale(int id, int resourceId) {
        this.id = id;
        this.resourceId = resourceId;
    }
}
