/*
 * Converts between dp and pixels with the display density, rounding to the nearest integer.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        // At density 1.5, 100 px gives 66.67, rounded to 67 dp, and 67 dp maps back to 101 px, so
        // round trips can drift.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
