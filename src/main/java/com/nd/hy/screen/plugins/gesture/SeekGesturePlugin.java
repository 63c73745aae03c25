/*
 * Seek gesture plugin that keeps the parent's behaviour. On a desktop mode change it removes the
 * seek detector from the media player for any mode other than VIDEO, and adds it back for VIDEO.
 */
package com.nd.hy.screen.plugins.gesture;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.screen.common.ShowMode;

/**
 * 描述：手势调节前进后退的插件
 *
 */
public class SeekGesturePlugin extends com.nd.hy.media.plugins.gesture.seek.SeekGesturePlugin {

    public SeekGesturePlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onReceived(String action, PluginMessage data) {
        // The parent still sees every action before the mode check.
        super.onReceived(action, data);

        if (action.equals("desktop_mode_changed")) {
            // A null object also counts as not VIDEO, so the detector is removed.
            if (ShowMode.VIDEO != data.object) {
                getMediaPlayer().removeGestureListener(seekGestureDetector);
            } else {
                getMediaPlayer().addGestureListener(seekGestureDetector);
            }
        }
    }


}
