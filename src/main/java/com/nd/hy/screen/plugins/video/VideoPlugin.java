/*
 * Binds the player to its VideoView and parent frame in onCreated, drives the mini control bar's
 * seek bar and elapsed/total time text from player callbacks, and keeps the screen from
 * auto-locking during playback through a Locker. Mode messages record the current ShowMode and
 * show the mini bar only in MIXUP; open_document sets hasDocument. These two fields choose the
 * video display size, which updateDisplayAreaSize applies 200 ms after resume, prepare, play and,
 * when no document is open, configuration changes. onCreated must run before the listener or
 * onReceived touch the views, since they are null until then.
 */
package com.nd.hy.screen.plugins.video;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.engine.widget.VideoView;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;
import com.nd.hy.media.util.Locker;
import com.nd.hy.media.util.TimeUtil;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.view.ScreenSizeConfig;

/**
 * 视频的播放控制插件
 */
public class VideoPlugin extends MediaPlugin {

    private VideoView mVideoView;
    private FrameLayout mFlParentView;
    private RelativeLayout mRlMiniCtrlBar;
    private SeekBar mSbVideo;
    private TextView mTvTime;
    private Locker locker;

    public VideoPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        // The views come from the plugin layout; setView hands the video surface and its container
        // to the player before the listener is added, and updateTime(0, 0) shows a zeroed time
        // label until the first callback.
        locker = new Locker(getContext());
        mVideoView = (VideoView) findViewById(R.id.vv_media_player);
        mFlParentView = (FrameLayout) findViewById(R.id.fl_parent_view);
        mRlMiniCtrlBar = (RelativeLayout) findViewById(R.id.rl_mini_ctrl);
        mSbVideo = (SeekBar) findViewById(R.id.sb_video_seek);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        updateTime(0, 0);
        getMediaPlayer().setView(mVideoView, mFlParentView);
        getMediaPlayer().addVideoListener(new MediaListener());
    }
    @Override
    public void onResume() {
        super.onResume();
        updateDisplayAreaSize();
    }

    /**
     * Starts as VIDEO, so before any mode message the display size is the full-screen one.
     */
    private ShowMode showMode = ShowMode.VIDEO;
    private boolean hasDocument = false;
    @Override
    public void onReceived(String message, PluginMessage pluginMessage) {
        super.onReceived(message, pluginMessage);
        if(message.equals("desktop_mode_changed")){
            // Unchecked cast; the message object must be a ShowMode, and a null object hides the
            // mini bar.
            showMode = (ShowMode)pluginMessage.object;
            if(showMode == ShowMode.MIXUP) {
                mRlMiniCtrlBar.setVisibility(View.VISIBLE);
            }else {
                mRlMiniCtrlBar.setVisibility(View.GONE);
            }
        }else if(message.equals("open_document")){
            hasDocument = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With a document open, the size is left as is on rotation; without one, the full-screen
        // size is applied again.
        if(!hasDocument){
            updateDisplayAreaSize();
        }
    }

    /**
     * 更新时间
     *
     * @param currentTime 当前时间
     */
    private void updateTime(long currentTime) {
        updateTime(currentTime, getMediaPlayer().getLength());
    }

    /**
     * 更新时间
     *
     * @param currentTime 当前时间
     * @param length 总时长
     */
    private void updateTime(long currentTime, long length) {
        if (currentTime > getMediaPlayer().getLength()) {
            currentTime = 0;
        }
        String startTime;
        // Within one second of the end, or once finished, the elapsed part shows the full length;
        // for example, 59,400 ms of a 60,000 ms clip reads as the total.
        if (getMediaPlayer().isFinish() || Math.abs(currentTime - length) <= 1000L) {
            startTime = TimeUtil.millisToString(getMediaPlayer().getLength(), false);

        } else {
            startTime = TimeUtil.millisToString(currentTime, false);
        }
        String stopTime = TimeUtil.millisToString(length, false);
        mTvTime.setText(startTime + " / " + stopTime);
    }

    /**
     * 延迟更新视频代理尺寸
     */
    private void updateDisplayAreaSize(){
        // Without a content view nothing is posted, so the size stays unchanged.
        if(getContentView() != null){
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only a MIXUP layout with a document open uses the two-screen video size;
                    // every other case uses the full-screen size from ScreenSizeConfig.
                    if (hasDocument) {
                        if (showMode == ShowMode.MIXUP) {
                            getMediaPlayer().onVideoSizeChanged(ScreenSizeConfig.sVideoWidthInTwoScreen,
                                    ScreenSizeConfig.sVideoHeightInTwoScreen);
                        } else {
                            getMediaPlayer().onVideoSizeChanged(ScreenSizeConfig.sFullWidth,
                                    ScreenSizeConfig.sFullHeight);
                        }
                    }else{
                        getMediaPlayer().onVideoSizeChanged(ScreenSizeConfig.sFullWidth,
                                ScreenSizeConfig.sFullHeight);
                    }
                }
            },200);
        }
    }

    class MediaListener extends BaseMediaListener {
        @Override
        public boolean onBeforePlayClip(Clip clip, long time) {
            // Shows the view tagged audio only for URLs containing .mp3 and hides it for others;
            // an empty URL leaves it untouched.
            if(!TextUtils.isEmpty(clip.getUrl())){
                View view = findViewByTag("audio");
                if(view != null){
                    if(!clip.getUrl().contains(".mp3")) {
                        view.setVisibility(View.GONE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
            return true;
        }

        public void onVideoPrepare(long length) {
            // 准备时，改变视频的代理尺寸
            updateDisplayAreaSize();
        }

        /**
         * 视频进度变化
         *
         * @param currentTime 当前时间
         */
        @Override
        public void onVideoPlayingChanged(long currentTime) {
            super.onVideoPlayingChanged(currentTime);
            // The seek bar max is the length in whole seconds, so 95,500 ms gives 95; progress
            // scales the position to that range, so 47,750 ms gives 95 * 47750 / 95500 = 47.
            mSbVideo.setMax((int)(getMediaPlayer().getLength() / 1000L));
            // A zero or negative length would make the division below fail, so progress and time
            // are reset to 0 instead.
            if(getMediaPlayer().getLength() <= 0){
                mSbVideo.setProgress(0);
                updateTime(0);
                return;
            }
            int progress = (int) (mSbVideo.getMax() * currentTime / getMediaPlayer().getLength());
            mSbVideo.setProgress(progress);
            updateTime(currentTime);
        }

        @Override
        public void onVideoAfterPlay() {
            locker.lock();// 播放时禁用自动锁屏
            updateDisplayAreaSize();
            // Repeats the audio-view rule of onBeforePlayClip for the clip now playing.
            Clip clip = getMediaPlayer().getClip();
            if(!TextUtils.isEmpty(clip.getUrl())){
                View view = findViewByTag("audio");
                if(view != null) {
                    if (!clip.getUrl().contains(".mp3")) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public void onVideoFinish() {
            locker.unlock();// 停止播放，把锁屏开启
        }

        @Override
        public void onVideoAfterPause() {
            locker.unlock();// 停止播放，把锁屏开启
        }

        @Override
        public void onVideoAfterSeek(long millis) {
            super.onVideoAfterSeek(millis);

            // Unlike the progress callback, the seek bar max is not recomputed here, so it keeps
            // the value set by the last progress tick.
            if(getMediaPlayer().getLength() <= 0){
                mSbVideo.setProgress(0);
                updateTime(0);
                return;
            }

            int progress = (int) (mSbVideo.getMax() * millis / getMediaPlayer().getLength());
            mSbVideo.setProgress(progress);

            updateTime(millis);
        }
    }
}
