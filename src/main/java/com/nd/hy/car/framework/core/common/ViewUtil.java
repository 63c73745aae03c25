/*
 * Gives the display metrics (pixel size and density) held by a context's resources.
 */
package com.nd.hy.car.framework.core.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
