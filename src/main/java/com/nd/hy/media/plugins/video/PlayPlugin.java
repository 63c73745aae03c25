/*
 * A replay/play button overlay. The listener hides it when a clip starts or the video prepares,
 * plays or loads. It shows the button on finish, on error, on pause, and on stop when the target
 * state is finish. The button background is chosen between the replay and play drawables by how
 * close the current time is to the length, within 1000. A click replays from the current time or
 * from 0, or resumes a paused player.
 */
package com.nd.hy.media.plugins.video;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.R;
import com.nd.hy.media.core.IMediaPlayer;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;

/**
 * 播放/暂停按钮插件
 */
public class PlayPlugin extends MediaPlugin {

    private ImageButton mBtnReplay;

    public PlayPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onLoad() {
        getMediaPlayer().addVideoListener(new MediaListener());
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        mBtnReplay = (ImageButton) findViewById(R.id.btn_replay);
        mBtnReplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 状态 1、-1 或播放结束时重播
                if (getMediaPlayer().getState() == IMediaPlayer.STATE_INITIALIZED || getMediaPlayer().isFinish() || getMediaPlayer().getState() == IMediaPlayer.STATE_ERROR) {
                    // A negative length or a time more than 1000 from the end replays from the
                    // current time; otherwise it replays from 0. For example, with length 60000,
                    // time 30000 replays from 30000, while time 59500 (difference 500) replays
                    // from 0.
                    if (getMediaPlayer().getLength() < 0 || (Math.abs(getMediaPlayer().getLength() - getMediaPlayer().getTime()) > 1000)) {
                        // 播放未结束
                        getMediaPlayer().replayClip(getMediaPlayer().getTime());
                    } else {
		                  // 已到结尾，从头重播
                        getMediaPlayer().replayClip(0);
                    }
                } else {
                    // In any other state, only a paused player is resumed; otherwise the click
                    // does nothing.
                    if (getMediaPlayer().isPause()) {
                        // 暂停中则继续播放
                        getMediaPlayer().play();
                    }
                }
            }
        });
    }

    /**
     * Uses the absolute difference, so a time past the length also counts as near the end. The
     * 1000 threshold is the same one the click handler uses to choose between replaying from 0 and
     * from the current time.
     */
    private void setFinishState() {
        // 接近结尾显示重播外观，否则显示播放外观
        if (Math.abs(getMediaPlayer().getLength() - getMediaPlayer().getTime()) <= 1000) {
            mBtnReplay.setBackgroundResource(R.drawable.plugin_replay_selector);
        } else {
            mBtnReplay.setBackgroundResource(R.drawable.plugin_play_selector);
        }
    }

    /**
     * 设置播放器的播放状态
     */
    protected void setCurrentState() {
    	// Only STATE_PAUSED and STATE_FINISH change the background; all others leave it as it is.
    	int State = getMediaPlayer().getState();
        if (State == IMediaPlayer.STATE_PAUSED) {
            mBtnReplay.setBackgroundResource(R.drawable.plugin_play_selector);
        } else if (State == IMediaPlayer.STATE_FINISH) {
            setFinishState();
            
        }
    }

    class MediaListener extends BaseMediaListener {
        @Override
        public void onAfterPlayClip(Clip clip, long start) {
            // 开始播放剪辑后隐藏播放插件
            hide();
        }

        @Override
        public void onVideoPrepare(long videoDuration) {
            hide();
        }

        @Override
        public void onVideoAfterPlay() {
            // 隐藏个播放插件
            hide();
        }

        @Override
        public void onVideoLoading(int percent) {
            hide();
        }

        @Override
        public void onVideoFinish() {
            setFinishState();
            // 显示出播放插件
            show();
        }

        @Override
        public void onVideoError(Exception ex) {
            setFinishState();
            show();

        }

        @Override
        public void onVideoAfterPause() {
            // The background is set before the button is shown, so it appears with the look for
            // the current state.
            setCurrentState();
            show();

        }

        @Override
        public void onVideoAfterStop() {
            if (getMediaPlayer().getTargetState() == IMediaPlayer.STATE_FINISH) { // 目标状态是结束
                show();
            }

        }

        @Override
        public void onVideoAfterSeek(long time) {
            super.onVideoAfterSeek(time);
            // Only a paused player changes the look after a seek. A seek within 1000 of the length
            // shows the replay look; otherwise setCurrentState applies the play look, because the
            // state is paused.
            if (getMediaPlayer().isPause()) {
                // 判断当前play插件该显示为什幺状态
                if (Math.abs(time - getMediaPlayer().getLength()) <= 1000) { // 拖至结束位置
                    setFinishState();
                } else if (getMediaPlayer().isPause()) { // 进入暂停状态，显示播放按钮
                    setCurrentState();
                }
            }
        }
    }

    @Override
    public void onCreated() {

    }
}
