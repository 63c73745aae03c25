package com.nd.hy.media.core.engine.model;

import java.io.Serializable;

/**
 * A media to play: its file or url, the uuid its resume position is saved under, the last
 * position and duration in milliseconds, and why it is being played.
 */
public class MediaInfo implements Serializable {

    public enum MediaMode {
        FirstPlay,
        ChangeQuality,
        ChangeUrl,
        RetryPlay
    }

    public String file;
    public String uuid;
    public long last;
    public long duration;
    public MediaMode mode = MediaMode.FirstPlay;

    public MediaInfo() {
    }

    public MediaInfo(String file, String uuid) {
        this.file = file;
        this.uuid = uuid;
    }
}
