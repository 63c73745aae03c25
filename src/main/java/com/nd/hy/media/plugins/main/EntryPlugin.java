/*
 * Turns single taps on the player into a pluginActionOnSingleTap broadcast that carries whether
 * the title and control bars should be shown. The plugin registers itself as a gesture listener in
 * onCreated. Every gesture callback returns false, and the double-tap and scroll callbacks only
 * log.
 */
package com.nd.hy.media.plugins.main;

import android.util.Log;
import android.view.MotionEvent;

import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.IGestureListener;

public class EntryPlugin extends MediaPlugin implements IGestureListener {
    private static final String TAG = EntryPlugin.class.getName();

    public EntryPlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        getMediaPlayer().addGestureListener(this);
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        Log.v(TAG,"onSingleTap");
        // Both bars are looked up by id on each tap rather than cached, so visibility is read
        // fresh every time.
        IPlugin pluginTitle =  getPluginContext().getPlugin("plugin_title_bar");
        IPlugin pluginCtrl =  getPluginContext().getPlugin("plugin_ctrl_bar");

        boolean isTitleBarVisible = pluginTitle.isVisible();
        boolean isCtrlBarVisible = pluginCtrl.isVisible();

        // True when at least one bar is hidden and false only when both are visible; e.g. title
        // shown and controls hidden gives true.
        boolean isAllVisible = !isTitleBarVisible || !isCtrlBarVisible;
        Log.v(TAG, "isTitleBarVisible = " + isTitleBarVisible + " isCtrlBarVisible = " + isCtrlBarVisible);
        getPluginContext().sendBroadcast("pluginActionOnSingleTap", new PluginMessage(isAllVisible));
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        Log.v(TAG, "onDoubleTap");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.v(TAG,"onScroll");
        return false;
    }

    @Override
    public boolean onGestureBegin() {
        return false;
    }

    @Override
    public boolean onGestureEnd() {
        return false;
    }
}
