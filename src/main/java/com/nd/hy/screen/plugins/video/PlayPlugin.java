/*
 * Extends the media library's play-control plugin so the control follows the desktop layout: a
 * desktop_mode_changed message carrying VIDEO or MIXUP enables it, and any other mode disables and
 * hides it. The isVideoMode flag set in onReceived gates every later show() call, so a request to
 * show the control while the layout has no video area is ignored. On returning to a video layout,
 * a control left in an error, finished or paused state is shown again, and its state is refreshed
 * 200 ms later.
 */
package com.nd.hy.screen.plugins.video;

import android.os.Handler;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.screen.common.ShowMode;

/**
 * 视频的播放控制插件
 */
public class PlayPlugin  extends com.nd.hy.media.plugins.video.PlayPlugin {

    public PlayPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }
    /**
     * Starts true so the control can show before any mode message arrives; only onReceived changes
     * it.
     */
    boolean isVideoMode = true;
    @Override
    public void onReceived(String message, PluginMessage pluginMessage) {
        super.onReceived(message, pluginMessage);
        if (message.equals("desktop_mode_changed")) {
            if(pluginMessage.object == ShowMode.VIDEO || ShowMode.MIXUP == pluginMessage.object){
                isVideoMode = true;
                // Only STATE_ERROR, STATE_FINISH and STATE_PAUSED re-show the control and re-sync
                // its state; any other state leaves visibility unchanged.
                int currentState = getMediaPlayer().getState();
                if (currentState == IMediaPlayer.STATE_ERROR
                        || currentState == IMediaPlayer.STATE_FINISH){
                    show();
                    // setCurrentState is deferred 200 ms on a Handler bound to the calling
                    // thread's Looper rather than run right after show().
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentState();
                        }
                    }, 200);
                }else if(currentState == IMediaPlayer.STATE_PAUSED){
                    show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentState();
                        }
                    }, 200);
                }
            }else{
                isVideoMode = false;
                hide();
            }
        }
    }

    @Override
    public void show() {
        if(isVideoMode) {
            super.show();
        }
    }
}
