/*
 * Volume gesture plugin that keeps the parent's handling. It drops its gesture detector from the
 * media player when the desktop mode leaves VIDEO and restores it when the mode returns to VIDEO.
 */
package com.nd.hy.screen.plugins.gesture;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.screen.common.ShowMode;

/**
 * 描述：手势调节音量的插件
 *
 */
public class VolumePlugin extends com.nd.hy.media.plugins.gesture.volume.VolumePlugin {

    public VolumePlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onReceived(String action, PluginMessage data) {
        // The parent's handling runs first for every action.
        super.onReceived(action, data);

        if (action.equals("desktop_mode_changed")) {
            // Comparing by reference works because ShowMode values are enum constants.
            if (ShowMode.VIDEO != data.object) {
                getMediaPlayer().removeGestureListener(gestureDetector);
            } else {
                getMediaPlayer().addGestureListener(gestureDetector);
            }
        }
    }
}
