package com.nd.hy.media.core.engine.base;

/**
 * Transport controls of one engine. Times are milliseconds.
 */
public interface IMediaPlayerController {

    void play();

    void pause();

    void stop();

    boolean isPlaying();

    boolean isSeekable();

    long seekTo(long time);

    long getTime();

    long getLength();

    long getBuffering();

    void setRate(float rate);

    float getRate();
}
