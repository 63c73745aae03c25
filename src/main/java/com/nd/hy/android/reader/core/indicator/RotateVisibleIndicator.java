/*
 * Decides that the rotate control becomes visible on a mode change only when the app height and
 * the window height differ by more than 150. The indicator also reports that it may stay visible.
 */
package com.nd.hy.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class RotateVisibleIndicator extends AbsIndicator {

    @Override
    public boolean getVisibleOnModeChanged(Plugin plugin) {
        Point p = getWindowSize(plugin);
        // Example: app height 1000 and window height 1920 differ by 920, which is over 150, so the
        // control is shown.
        return Math.abs(plugin.getAppHeight() - p.y) > 150;
    }

    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }
}
