/*
 * Names the last studied resource of a course by id and title, as read from JSON. It is
 * Serializable but declares no serialVersionUID and has no setters.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程中上次学习的资源；resourceId 为 "0" 表示没有
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastStudyResource implements Serializable {

    @JsonProperty("resourceId")
    private String resourceId;

    @JsonProperty("title")
    private String title;

    public String getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }
}
