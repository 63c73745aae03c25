/*
 * A course note that is read from JSON and stored as an ActiveAndroid row. It carries the note's
 * ids, the course and catalog names, the text and the publish time. uid and projectId have no JSON
 * name and are set by the caller. Every field has a getter and a setter, so a note can also be
 * built or edited locally and then stored.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程笔记，按 userId、projectId、courseId、noteId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note extends Model implements Serializable {
    /**
     * noteId is kept as a String, unlike the int catalogId, so ids here are compared as text.
     */
    @Column
    @JsonProperty("noteId")
    private String noteId;
    @Column
    @JsonProperty("courseId")
    private String courseId;
    @Column
    @JsonProperty("courseTitle")
    private String courseTitle;
    @Column
    @JsonProperty("catalogId")
    private int catalogId;
    @Column
    @JsonProperty("catalogName")
    private String catalogName;
    @Column
    @JsonProperty("content")
    private String content;
    /**
     * pubTime stays as the server's text and is not parsed here.
     */
    @Column
    @JsonProperty("pubTime")
    private String pubTime;
    /**
     * The field is uid and the column is userId, as in the other per-user models.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    /**
     * Jackson and ActiveAndroid need this constructor to create instances.
     */
    public Note() {
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
