/*
 * Controls toolbar visibility: a single tap toggles it, and a delayed Handler message hides it
 * after four seconds. Visibility is read from the plugin registered as "@+id/reader_ctrl". Changes
 * are broadcast as onToolBarStateChanged through NotificationService, not applied here. The
 * countdown starts in the constructor and restarts when a tap shows the bars. Action start cancels
 * it and action end restarts it, so the bars stay up during a drag and hide four seconds after it
 * ends.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.ToolBar;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

/**
 * <strong>工具条插件</strong>
 * 
 */
public class ToolBarPlugin extends ReaderPlugin implements OnGestureListener, OnToolBarListener, ToolBar {

    /**
     * Milliseconds before the bars hide: 4000 ms is 4 s.
     */
    private final static int AUTO_HIDE_DELAY = 4000;

    /**
     * Message what 0 is the only one used, and each delivery broadcasts a hide.
     */
    private Handler mAutoHideHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A null plugin manager skips the broadcast, and any exception while hiding is caught
            // and dropped.
            try {
                if (getPluginContext().getPluginManager() != null) {
                    NotificationService.get(getAppId()).onToolBarStateChanged(false);
                }
            } catch (Exception e) {
            }
        }
    };

    public ToolBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // The countdown begins at construction, so the bars hide 4 s after creation unless an
        // action or tap resets it.
        mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
    }

    @Override
    public boolean isToolBarVisible() {
        // The control bar's visibility stands for the whole toolbar; without that plugin the
        // toolbar counts as hidden.
        ReaderPlugin ctrlBarPlugin = (ReaderPlugin) getPluginContext().getPluginManager().getPlugin(
                "@+id/reader_ctrl");

        if (ctrlBarPlugin != null) {
            return ctrlBarPlugin.isVisible();
        } else {
            return false;
        }
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
    }

    @Override
    public void onToolBarActionStart() {
        // Only cancels; action end schedules the hide again.
        mAutoHideHandler.removeMessages(0);
    }

    @Override
    public void onToolBarActionEnd() {
        mAutoHideHandler.removeMessages(0);
        mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
    }

    @Override
    public void onGestureSingleTapUp(MotionEvent event) {
        boolean currentState = isToolBarVisible();
        NotificationService.get(getAppId()).onToolBarStateChanged(!currentState);

        // A new countdown starts only when the tap shows the bars; hiding needs none.
        if (!currentState) {
            mAutoHideHandler.removeMessages(0);
            mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
        }
    }
}
