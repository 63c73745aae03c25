/*
 * Converts between density-independent pixels and physical pixels using a scale of densityDpi /
 * 160. Both from methods share one lazily created instance and static fields, so whichever is
 * called first fixes the density and later arguments are ignored.
 */
package com.nd.up91.core.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    private static DensityUtil mDensityUtil;
    private static float dmDensityDpi;
    private static float scale;

    private DensityUtil(Context context) {
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        init(displayMetrics.densityDpi);
    }

    private void init(int densityDpi) {

        dmDensityDpi = densityDpi;
        // At 240 dpi the scale is 1.5; at 160 dpi it is 1.0.
        scale = getDmDensityDpi() / 160F;
    }

    private DensityUtil(int densityDpi) {
        init(densityDpi);
    }

    public static DensityUtil from(Context context) {

        if (mDensityUtil == null) {
            mDensityUtil = new DensityUtil(context);
        }

        return mDensityUtil;
    }

    public static DensityUtil from(int densityDpi) {
        if (mDensityUtil == null) {
            mDensityUtil = new DensityUtil(densityDpi);
        }
        return mDensityUtil;
    }

    public float getDmDensityDpi() {
        return dmDensityDpi;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 3 dip at scale
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5F);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        // At scale 1.5, 5 px gives 3.33 + 0.5 = 3.83, truncated to 3.
        return (int) (pxValue / scale + 0.5F);
    }

    @Override
    public String toString() {
        return " dmDensityDpi:" + dmDensityDpi;
    }
}
