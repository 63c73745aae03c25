/*
 * Course entry read from JSON by Jackson: each annotated field takes the key of the same name, and
 * unknown keys are skipped rather than failing the read. Keys that are missing leave Java
 * defaults: 0 for ids and hours, null for strings, false for require.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 学习档案里的课程
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyPortfolioCourseItem {
    @JsonProperty("courseId")
    private int courseId;
    @JsonProperty("courseTitle")
    private String courseTitle;
    @JsonProperty("coverUrl")
    private String coverUrl;
    /**
     * courseHour is a float, so fractional values such as 1.5 come through as sent.
     */
    @JsonProperty("courseHour")
    private float courseHour;
    @JsonProperty("require")
    private boolean require;

    /**
     * Jackson needs this public no-argument constructor to create the object before it fills the
     * fields.
     */
    public StudyPortfolioCourseItem() {
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public float getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(float courseHour) {
        this.courseHour = courseHour;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }
}
