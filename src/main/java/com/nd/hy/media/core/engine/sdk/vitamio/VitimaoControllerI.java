package com.nd.hy.media.core.engine.sdk.vitamio;

import com.nd.hy.media.core.engine.base.IMediaPlayerController;

/**
 * Every method is a no-op or returns zero or false, so callers see a stopped, unseekable player of
 * zero length whose seekTo always reports position 0.
 */
public class VitimaoControllerI implements IMediaPlayerController {

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public float getRate() {
        return 0;
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getBuffering() {
        return 0;
    }

    @Override
    public long seekTo(long position) {
        return 0;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public void setRate(float rate) {

    }
}
