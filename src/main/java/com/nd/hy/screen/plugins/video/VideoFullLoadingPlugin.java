/*
 * Limits the library loading indicator to the full-screen video layout: any desktop_mode_changed
 * other than VIDEO clears the active flag and hides the indicator, and show() is ignored while the
 * flag is off.
 */
package com.nd.hy.screen.plugins.video;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.plugins.video.LoadingPlugin;
import com.nd.hy.screen.common.ShowMode;

/**
 * 全屏视频模式下的加载动画控制
 */
public class VideoFullLoadingPlugin extends LoadingPlugin {

    public VideoFullLoadingPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }
    /**
     * Starts true, so loading can show before the first mode message.
     */
    boolean active = true;
    @Override
    public void onReceived(String message, PluginMessage pluginMessage) {
        super.onReceived(message, pluginMessage);
        if(message.equals("desktop_mode_changed")){
            if (pluginMessage.object == ShowMode.VIDEO) {
                active = true;
            } else {
                active = false;
                hide();
            }
        }
    }
    @Override
    public void show() {
        if(active)
            super.show();
    }
}
