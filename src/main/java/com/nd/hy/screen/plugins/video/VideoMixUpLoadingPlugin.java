/*
 * Shows a loading indicator for the mixed video-and-document layout, driven by player callbacks.
 * The listener registered in onLoad posts LOADING_SHOW on prepare, loading and seek, and
 * LOADING_HIDE on each progress tick, each delayed 200 ms; pause, finish and error hide the
 * indicator at once. The handler decides from shared state: active and hasDocument, set in
 * onReceived, and hideAfterChangedCount, which a show request resets and each progress tick
 * increments. For local media, each handled message hides the indicator instead.
 */
package com.nd.hy.screen.plugins.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.screen.common.ShowMode;

/**
 * 视频和文档混屏的播放时的加载动画控制
 */

public class VideoMixUpLoadingPlugin extends MediaPlugin {

    public final static String TAG = "VideoMixUpLoadingPlugin";
    private static final int LOADING_HIDE = 1;
    private static final int LOADING_SHOW = 2;
    /**
     * Delay before a posted show or hide is evaluated, so the decision reads the player state as
     * it is then, not at callback time.
     */
    private final long DELAY_TIME = 200;
    private Handler showerHandler;

    public VideoMixUpLoadingPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
        // Handler() with no Looper binds to the constructing thread's Looper, so all decisions run
        // there in posting order.
        showerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Clip clip = getMediaPlayer().getClip();
                if (clip != null) {
                    if (clip.isLocalMedia()) {
                        hide();
                        return;
                    }
                }
                switch (msg.what) {
                    case LOADING_HIDE:
                        // 进度变化多于一次且正在播放时，隐藏 loading
                        hideAfterChangedCount ++;
                        // A show request resets the counter to 0, so the first tick after it makes
                        // 1 and does nothing; the second makes 2 and hides the indicator if
                        // playing and visible.
                        if(hideAfterChangedCount > 1 && getMediaPlayer().isPlaying() && isVisible()){
                            hide();
                        }
                        break;
                    case LOADING_SHOW:
                        hideAfterChangedCount = 0;
                        // 混屏且加载中时，loading 显示
                        if (active) {
                            if(getMediaPlayer().getState() == IMediaPlayer.STATE_LOADING){
                                // Shows only when not already visible and after a document was
                                // opened; the state check above reads the state 200 ms after the
                                // callback.
                                if (!isVisible() && hasDocument) {
                                    show();
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onLoad() {
        getMediaPlayer().addVideoListener(new MediaListener());
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    /**
     * 变为可见且不在加载中时，要隐藏加载
     *
     * @param hidden 是否隐藏（可见性变更)
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden && getMediaPlayer().getState() != IMediaPlayer.STATE_LOADING){
            hide();
        }
    }
    /**
     * Stays false until a MIXUP message arrives after open_document, because mode messages before
     * any document are ignored.
     */
    boolean active = false;
    private boolean hasDocument = false;
    private int hideAfterChangedCount = 0;
    @Override
    public void onReceived(String message, PluginMessage pluginMessage) {
        super.onReceived(message, pluginMessage);
        // hasDocument gates mode handling: before open_document, mode changes neither activate nor
        // hide the indicator.
        if(message.equals("desktop_mode_changed") && hasDocument){
            if(pluginMessage.object == ShowMode.MIXUP){
                active = true;
            }else {
                active = false;
                hide();
            }
        }else if(message.equals("open_document")){
            hasDocument = true;
        }
    }

    class MediaListener extends BaseMediaListener {

        @Override
        public void onVideoPrepare(long length) {
            showerHandler.sendEmptyMessageDelayed(LOADING_SHOW, DELAY_TIME);
        }

        @Override
        public void onVideoLoading(int percent) {
            showerHandler.sendEmptyMessageDelayed(LOADING_SHOW, DELAY_TIME);
        }

        @Override
        public void onVideoLoadingRate(float rates) {

        }

        @Override
        public void onVideoAfterPause() {
            hide();
        }

        @Override
        public void onVideoAfterSeek(long millis) {
            showerHandler.sendEmptyMessageDelayed(LOADING_SHOW, DELAY_TIME);
        }

        @Override
        public void onVideoPlayingChanged(long millis) {
            showerHandler.sendEmptyMessageDelayed(LOADING_HIDE, DELAY_TIME);
        }

        @Override
        public void onVideoFinish() {
            hide();
        }

        @Override
        public void onVideoError(Exception e) {
            hide();
        }
    }
}
