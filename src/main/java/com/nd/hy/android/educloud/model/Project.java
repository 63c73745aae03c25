package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户可进入的项目，按 userId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Project extends Model implements Serializable {
    @Column
    @JsonProperty("projectId")
    private int projectId;
    @Column
    @JsonProperty("title")
    private String title;
    @Column
    @JsonProperty("picUrl")
    private String picUrl;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
