/*
 * Resource under a chapter, parsed by Jackson and Serializable, so it can travel in an Intent or
 * Bundle. Fields map to JSON keys of the same names, and unknown keys are ignored. getResourceType
 * turns the stored integer code into a ResourceType on each call.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 章节下的一个资源；type 为资源类型代码，status 为学习状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyResource implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private int type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("status")
    private int status;
    @JsonProperty("totalLength")
    private long totalLength;
    /**
     * relativeTime is a double, and totalLength and size are longs; each is 0 when its key is
     * absent.
     */
    @JsonProperty("relativeTime")
    private double relativeTime;
    @JsonProperty("size")
    private long size;
    /**
     * Defaults to false when the JSON lacks the key.
     */
    @JsonProperty("guestCansee")
    private boolean guestCansee;

    public StudyResource() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public double getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(double relativeTime) {
        this.relativeTime = relativeTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isGuestCansee() {
        return guestCansee;
    }

    public void setGuestCansee(boolean guestCansee) {
        this.guestCansee = guestCansee;
    }

    /**
     * Converts the raw code anew on each call instead of caching it; the mapping, and what happens
     * with codes it does not know, belong to ResourceType.valueOf.
     */
    public ResourceType getResourceType() {
        return ResourceType.valueOf(type);
    }
}
