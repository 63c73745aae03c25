/*
 * Adapter for the video listener interface in which every event callback does nothing and every
 * before-hook returns true. Subclasses therefore override only the events they care about, and by
 * default they never change the answer for play, seek, pause, stop or clip playback.
 */
package com.nd.hy.media.core.listener;

import com.nd.hy.media.core.model.Clip;

/**
 * Description：多媒体播放行为监听
 *
 */
public abstract class BaseMediaListener implements IVideoListener {

    /**
     * Each before-hook returns true by default, so a subclass has to override the hook to give the
     * caller a different answer.
     */
    @Override
    public boolean onVideoBeforePlay() {
        return true;
    }

    @Override
    public void onVideoAfterPlay() {

    }

    @Override
    public boolean onVideoBeforeSeek(long targetTime) {
        return true;
    }

    @Override
    public void onVideoAfterSeek(long targetTime) {

    }

    @Override
    public boolean onVideoBeforePause() {
        return true;
    }

    @Override
    public void onVideoAfterPause() {

    }

    @Override
    public boolean onVideoBeforeStop() {
        return true;
    }

    @Override
    public void onVideoAfterStop() {

    }

    @Override
    public void onVideoPlayingChanged(long currentTime) {

    }

    @Override
    public void onVideoPrepare(long duration) {

    }

    @Override
    public void onVideoLoading(int precent) {

    }

    @Override
    public void onVideoLoadingRate(float rate) {

    }

    @Override
    public void onVideoFinish() {

    }

    @Override
    public void onVideoError(Exception e) {

    }

    /**
     * The clip hook follows the same rule: true unless overridden, with the clip and current
     * position passed for the subclass to inspect.
     */
    @Override
    public boolean onBeforePlayClip(Clip clip, long currPos) {
        return true;
    }

    @Override
    public void onAfterPlayClip(Clip clip, long currPos) {

    }
}
