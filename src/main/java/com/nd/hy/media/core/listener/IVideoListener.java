/*
 * Most actions come in pairs: a boolean before-callback and a void after-callback, for clip
 * changes, play, pause, stop and seek. Prepare, progress, loading, finish and error are plain
 * notifications.
 */
package com.nd.hy.media.core.listener;

import com.nd.hy.media.core.model.Clip;

/**
 * Video events of the player. A before-callback that returns false cancels the action.
 */
public interface IVideoListener {

    boolean onBeforePlayClip(Clip clip, long last);

    void onAfterPlayClip(Clip clip, long last);

    void onVideoPrepare(long position);

    void onVideoPlayingChanged(long position);

    void onVideoLoading(int percent);

    void onVideoLoadingRate(float rate);

    boolean onVideoBeforePlay();

    void onVideoAfterPlay();

    boolean onVideoBeforePause();

    void onVideoAfterPause();

    boolean onVideoBeforeStop();

    void onVideoAfterStop();

    boolean onVideoBeforeSeek(long position);

    void onVideoAfterSeek(long position);

    void onVideoFinish();

    void onVideoError(Exception e);
}
