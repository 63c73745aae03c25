/*
 * Keeps the title bar visible on every mode change. It picks the mini layout when the app height
 * is far from the window height.
 */
package com.nd.hy.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.reader.R;

public class TitleBarIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return true;
    }

    @Override
    public int genLayoutId(Plugin plugin) {
        Point p = getWindowSize(plugin);
        // The limit is a third of the window height. With a window of 1800 and an app of 1000, the
        // gap of 800 exceeds 600, so the mini layout is used.
        return Math.abs(plugin.getAppHeight() - p.y) > (p.y / 3) ? R.layout.reader_title_bar_mini : R.layout.reader_title_bar;
    }

}
