/*
 * A discussion board read from JSON and stored per user and project: moduleId, titile and the two
 * boolean flags come from JSON keys, while uid and projectId have no @JsonProperty and are set by
 * the caller.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 讨论版块
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussModule extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("moduleId")
    private int moduleId;

    /**
     * The key is titile exactly as written; JSON using any other spelling leaves this field null.
     */
    @Column
    @JsonProperty("titile")
    private String titile;

    @Column
    @JsonProperty("createEnable")
    private boolean createEnable;

    @Column
    @JsonProperty("openReply")
    private boolean openReply;

    /**
     * The field uid is stored in a column named userId.
     */
    @Column(name = "userId")
    private long uid;

    @Column
    private String projectId;

    public int getModuleId() {
        return moduleId;
    }

    public String getTitile() {
        return titile;
    }

    public boolean isCreateEnable() {
        return createEnable;
    }

    public boolean isOpenReply() {
        return openReply;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
