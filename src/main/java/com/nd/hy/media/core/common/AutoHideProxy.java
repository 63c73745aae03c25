/*
 * One Handler bound to the main looper runs the hide task, so the plugin is hidden on the UI
 * thread whichever thread calls start. set() picks the plugin and delay for the next start().
 */
package com.nd.hy.media.core.common;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.car.framework.core.base.IPlugin;

/**
 * Hides a plugin a while after the last start(). start() restarts the countdown, stop() cancels it.
 */
public class AutoHideProxy {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlugin plugin;
    private long delay;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Skips a plugin that is already hidden, and the case where set(null) came after a
            // start.
            if (plugin != null && plugin.isVisible()) {
                plugin.hide();
            }
        }
    };

    public void set(IPlugin plugin, long delay) {
        this.plugin = plugin;
        this.delay = delay;
    }

    public void start() {
        // Removing the pending task first keeps at most one hide queued. With a delay of 3000,
        // start at 0 s and again at 2 s hides at 5 s.
        handler.removeCallbacks(hideTask);
        if (plugin != null) {
            handler.postDelayed(hideTask, delay);
        }
    }

    public void stop() {
        handler.removeCallbacks(hideTask);
    }
}
