/*
 * Adapter from IMediaPlayerController to one LibVLC instance. It keeps no state besides that
 * instance, so each getter reads LibVLC's current values.
 */
package com.nd.hy.media.core.engine.sdk.vlc;

import com.nd.hy.media.core.engine.base.IMediaPlayerController;

import org.videolan.libvlc.LibVLC;

/**
 * Transport controls of the VLC engine, passed straight to LibVLC.
 */
public class VLCController implements IMediaPlayerController {

    private final LibVLC mLibVLC;

    public VLCController(LibVLC libVLC) {
        this.mLibVLC = libVLC;
    }

    @Override
    public void play() {
        mLibVLC.play();
    }

    @Override
    public void pause() {
        mLibVLC.pause();
    }

    @Override
    public void stop() {
        mLibVLC.stop();
    }

    @Override
    public boolean isPlaying() {
        return mLibVLC.isPlaying();
    }

    /**
     * A media whose length is known can be sought.
     */
    @Override
    public boolean isSeekable() {
        // A length of 0 or less reports the media as not seekable.
        return mLibVLC.getLength() > 0;
    }

    /**
     * Clamped to [0, length] when the length is known.
     */
    @Override
    public long seekTo(long time) {
        long length = mLibVLC.getLength();
        // Negative times become 0. With length 60000, a time of 75000 gives 60000 and -500 gives
        // 0. When the length is unknown, only the lower bound applies.
        long target = Math.max(0, time);
        if (length > 0 && target > length) {
            target = length;
        }
        mLibVLC.setTime(target);
        // Returns the clamped target that was requested, not the time LibVLC reports afterwards.
        return target;
    }

    @Override
    public long getTime() {
        return mLibVLC.getTime();
    }

    @Override
    public long getLength() {
        return mLibVLC.getLength();
    }

    @Override
    public long getBuffering() {
        // Always 0, so this engine reports no buffered position.
        return 0;
    }

    @Override
    public void setRate(float rate) {
        mLibVLC.setRate(rate);
    }

    @Override
    public float getRate() {
        return mLibVLC.getRate();
    }
}
