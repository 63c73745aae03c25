/*
 * Converts density-independent pixels to pixels.
 */
package com.velsavan.android.rt.base;

import android.content.Context;

public final class RichTextUtils {

    private RichTextUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, for example 5 dp at density 1.5 gives 7.5, which rounds to
        // 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
