/*
 * Value object for one parsed cue. Its three fields are set only in the constructor and are read
 * through getters.
 */
package com.nd.hy.media.plugins.subtitle.model;

/**
 * One subtitle cue: shown from beginTime to endTime (milliseconds).
 */
public class BaseSubtitle {

    private final long beginTime;
    private final long endTime;
    /**
     * The cue's text, with multiple lines joined by newline characters as SubtitleParser builds
     * it.
     */
    private final String srtBody;

    public BaseSubtitle(long beginTime, long endTime, String srtBody) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.srtBody = srtBody;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSrtBody() {
        return srtBody;
    }
}
