/*
 * Binds one project entry, its id and title, from JSON into an ActiveAndroid row.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户可进入的项目，按 userId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Project extends Model {
    /**
     * projectId is an int here, while the other models in this package store projectId as a
     * String, so matching a Project against them needs a conversion.
     */
    @Column
    @JsonProperty("projectId")
    private int projectId;
    @Column
    @JsonProperty("title")
    private String title;
    /**
     * The column is named userId although the field is uid.
     */
    @Column(name = "userId")
    private long uid;

    public Project() {
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
