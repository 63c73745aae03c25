/*
 * Helpers for reading display metrics and measuring a view's natural size.
 */
package com.nd.hy.media.core.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The width the view wants when measured without constraints.
     */
    public static int getViewMeasureSpecWidth(View child) {
        // Size 0 with UNSPECIFIED lets the view pick any size. The measure call also overwrites
        // the view's stored measured size until its next layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(spec, spec);
        return child.getMeasuredWidth();
    }
}
