/*
 * Stores a watched duration for one document as an ActiveAndroid row. Only watchedDuration comes
 * from JSON. courseId, documentId, userId and projectId are set by the caller to say which course,
 * document, user and project the row belongs to.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户在一个课程文档上已学的时长（秒）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastDocument extends Model {

    @Column
    @JsonProperty("watchedDuration")
    private int watchedDuration;

    @Column
    private String courseId;

    @Column
    private String documentId;

    /**
     * userId is a String here, while several other models store it as a long.
     */
    @Column
    private String userId;

    @Column
    private String projectId;

    public int getWatchedDuration() {
        return watchedDuration;
    }

    public void setWatchedDuration(int watchedDuration) {
        this.watchedDuration = watchedDuration;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
