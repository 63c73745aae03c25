/*
 * Holds videoInterval read from JSON, skipping other keys; it stays 0 when the response omits it,
 * so a zero may mean the key was absent.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 统计间隔（秒）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Statinterval {
    @JsonProperty("videoInterval")
    private int videoInterval;

    public Statinterval() {
    }

    public int getVideoInterval() {
        return videoInterval;
    }

    public void setVideoInterval(int videoInterval) {
        this.videoInterval = videoInterval;
    }
}
