/*
 * Callbacks through which an engine pushes its state and progress to the player. Every call passes
 * the reporting engine, so one listener can serve several engines and tell them apart.
 */
package com.nd.hy.media.core.engine.base;

import com.nd.hy.media.core.engine.MediaEngine;

/**
 * Events an engine reports to its player.
 */
public interface IMediaPlayerListener {

    void onVideoPrepare(MediaEngine engine, long position);

    void onVideoStartPlay(MediaEngine engine, String msg);

    void onVideoPlayChanged(MediaEngine engine, long position);

    void onVideoPause(MediaEngine engine, long position);

    void onVideoStop(MediaEngine engine, String msg);

    void onVideoFinish(MediaEngine engine, String msg);

    void onVideoError(MediaEngine engine, String msg);

    /**
     * Loading progress arrives as a float percent, while buffering below arrives as an int
     * percent.
     */
    void onVideoLoading(MediaEngine engine, float percent);

    void onVideoLoadingRate(MediaEngine engine, float rate);

    void onVideoBuffering(MediaEngine engine, int percent);

    void onVideoNetworkLower(MediaEngine engine, String msg);
}
