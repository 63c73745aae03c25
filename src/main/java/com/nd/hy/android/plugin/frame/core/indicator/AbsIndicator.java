package com.nd.hy.android.plugin.frame.core.indicator;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.nd.hy.android.plugin.frame.core.Plugin;

/**
 * Decides, when the app's mode changes, whether a plugin may be visible and which layout it uses.
 * Named by class in the plugin XML's "indicator" attribute.
 */
public abstract class AbsIndicator {

    /**
     * @return false hides the plugin for the new mode
     */
    protected abstract boolean getVisibleOnModeChanged(Plugin plugin);

    /**
     * true: the plugin is shown whenever getVisibleOnModeChanged allows it; false: it only keeps
     * its current state then.
     */
    public boolean isVisibleAlwaysIfNeed() {
        return false;
    }

    /**
     * The layout for the current mode; by default the entry's own.
     */
    public int genLayoutId(Plugin plugin) {
        return plugin.getPluginEntry().layout;
    }

    public boolean isVisibleOnModeChanged(Plugin plugin) {
        return getVisibleOnModeChanged(plugin);
    }

    /**
     * Size of the screen the plugin's app is shown on.
     */
    protected Point getWindowSize(Plugin plugin) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) plugin.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }
}
