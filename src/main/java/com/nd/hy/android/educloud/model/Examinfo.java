/*
 * An exam's settings and the user's results, filled by Jackson from the keys shown with unknown
 * keys skipped; there are only getters, so the object is read as it came back.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * 考试信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Examinfo implements Serializable {

    @JsonProperty("title")
    private String title;

    /**
     * Coded as plain ints; no constants for their values are defined here.
     */
    @JsonProperty("mode")
    private int mode;

    @JsonProperty("userStatus")
    private int userStatus;

    @JsonProperty("canResitTimes")
    private int canResitTimes;

    @JsonProperty("limitSeconds")
    private long limitSeconds;

    /**
     * Scores are floats; a comparison such as currentScore >= passScore uses the raw values, so
     * 59.99 stays below 60.
     */
    @JsonProperty("passScore")
    private float passScore;

    @JsonProperty("bestScore")
    private float bestScore;

    @JsonProperty("lastScore")
    private float lastScore;

    @JsonProperty("currentScore")
    private float currentScore;

    /**
     * Jackson's default Date handling accepts an epoch-millisecond number or an ISO-8601 style
     * string.
     */
    @JsonProperty("beginTime")
    private Date beginTime;

    @JsonProperty("endTime")
    private Date endTime;

    /**
     * Server clock at response time, which lets time against beginTime and endTime be measured
     * without relying on the device clock.
     */
    @JsonProperty("serverTime")
    private Date serverTime;

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public long getLimitSeconds() {
        return limitSeconds;
    }

    public float getPassScore() {
        return passScore;
    }

    public float getBestScore() {
        return bestScore;
    }

    public float getLastScore() {
        return lastScore;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getServerTime() {
        return serverTime;
    }
}
