/*
 * Reloads playback after a quality switch. On the "clip_quality_changed" broadcast, which
 * QualityPlugin sends after setting a new clip and pausing, it posts work 10 ms later. That work
 * shows this plugin, replays the new clip and then shows the plugin registered as "plugin_video".
 * onRequestClip is empty, so this plugin supplies no clip when asked.
 */
package com.nd.hy.media.plugins.settings.quality;

import android.os.Handler;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.plugins.core.BaseResourceOpenPlugin;

/**
 * desc:切换清晰度
 */
public class QualityChangedPlugin extends BaseResourceOpenPlugin {


    public QualityChangedPlugin(IPluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
    }

    @Override
    public void onReceived(String action, PluginMessage msg) {
        if (action.equals("clip_quality_changed")) {
            //重新播放切换
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    forceShow();
                    // Resumes at the current position unless playback finished or the state is
                    // STATE_ERROR, in which case it restarts from 0.
                    if (!getMediaPlayer().isFinish() && getMediaPlayer().getState() != IMediaPlayer.STATE_ERROR) {
                        getMediaPlayer().replayClip(getMediaPlayer().getTime());
                    } else {
                        getMediaPlayer().replayClip(0L);
                    }
                    ((Plugin)getPluginContext().getPlugin("plugin_video")).show(true);
                }
            }, 10);

        }
    }

    @Override
    public void onRequestClip(IResourceOpenListener listener) {

    }
}
