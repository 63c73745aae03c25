/*
 * Base for plugins that show and hide as a group, with an auto-hide after four seconds. Each
 * instance adds its id to a static list shared by all instances. The group counts as visible if
 * any listed plugin is visible, and a toggle shows or hides every listed plugin. Each instance's
 * onGestureSingleTapUp and onResume raise the shared sLoopCount, and only the call that brings it
 * to the list size acts and resets it. With N registered plugins, the group therefore toggles once
 * per N calls.
 */
package com.nd.hy.android.reader.plugins.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动隐藏Plugin
 * 
 */
public class AbsAutoHidePlugin extends ReaderPlugin implements OnGestureListener {

    /**
     * The Handler "what" used both to schedule and to remove the timer message; it is the same for
     * every instance.
     */
    private static int AUTO_HIDE_EVENT = 1;

    /**
     * Calls counted across all instances since the last group action; reset to 0 when it reaches
     * the list size.
     */
    private static int sLoopCount = 0;

    /**
     * Ids of registered plugins without duplicates, shared by every instance.
     */
    private static final List<String> sAutoHidePluginList = new ArrayList<String>();

    private Handler mAutoHideHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                if (getPluginContext().getPluginManager() != null) {
                    handlerTimerEvent();
                }
            } catch (Exception e) {
            }
        }
    };

    public AbsAutoHidePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // The contains check keeps an id from being listed twice when a plugin with the same id is
        // constructed again.
        if (!sAutoHidePluginList.contains(this.getId())) {
            sAutoHidePluginList.add(this.getId());
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Each instance has its own handler, so each starts its own countdown on creation.
        restartAutoHideTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the id shrinks the list, which lowers the threshold that sLoopCount is compared
        // against.
        sAutoHidePluginList.remove(this.getId());
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoHideTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sAutoHidePluginList.size() <= 0) {
            return;
        }

        // With 3 registered plugins, the third resume call brings the count to 3, restarts this
        // instance's timer and resets the count.
        sLoopCount++;
        if (sLoopCount >= sAutoHidePluginList.size()) {
            restartAutoHideTimer();
            sLoopCount = 0;
        }
    }

    private void handlerTimerEvent() {
        // The group counts as visible if any listed plugin is visible.
        boolean plVisible = hasVisible();
        togglePluginState(!plVisible);
        // After showing, a new countdown toggles the group again 4 s later; after hiding, no timer
        // is set.
        if (!plVisible) {
            restartAutoHideTimer();
        }
    }

    private boolean hasVisible() {
        for (String id : sAutoHidePluginList) {
            // Ids the manager no longer returns a plugin for are skipped.
            Plugin p = getPluginContext().getPluginManager().getPlugin(id);
            if (p != null && p.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private void togglePluginState(boolean show) {
        for (String id : sAutoHidePluginList) {
            Plugin p = getPluginContext().getPluginManager().getPlugin(id);
            if (p != null) {
                if (show) {
                    p.show();
                } else {
                    p.hide();
                }
            }
        }
    }

    protected void restartAutoHideTimer() {
        stopAutoHideTimer();
        // Stopping first leaves at most one pending message per instance.
        mAutoHideHandler.sendEmptyMessageDelayed(AUTO_HIDE_EVENT, 4000);
    }

    protected void stopAutoHideTimer() {
        mAutoHideHandler.removeMessages(AUTO_HIDE_EVENT);
    }

    @Override
    public void onUnLoad() {
        stopAutoHideTimer();
        // Clears the shared list for every instance, not only this one's id.
        sAutoHidePluginList.clear();
    }

    @Override
    public void onGestureSingleTapUp(MotionEvent e) {
        if (sAutoHidePluginList.size() <= 0) {
            return;
        }

        // With two plugins, the first call stops its timer and sets the count to 1; the second
        // stops its own, reaches 2, toggles the group and resets to 0.
        stopAutoHideTimer();
        sLoopCount++;

        if (sLoopCount >= sAutoHidePluginList.size()) {
            handlerTimerEvent();
            sLoopCount = 0;
        }
        Log.v("LOOPER", "sLoopCount = " + sLoopCount + " SIZE = " + sAutoHidePluginList.size());
    }
}
