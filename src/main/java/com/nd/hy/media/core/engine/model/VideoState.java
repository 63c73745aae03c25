package com.nd.hy.media.core.engine.model;

/**
 * The MediaPlayer engine's coarse state. Each state carries the sub-state code it was last
 * entered with (for Playing: 16 started, 17 loading, 20 position changed; Finish: 48 completed,
 * 50 ended by an error).
 */
public enum VideoState {
    Preparing,
    Playing,
    Pause,
    Finish;

    private int videoState;

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }
}
