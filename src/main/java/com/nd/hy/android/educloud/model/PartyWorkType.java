/*
 * Binds one article category from JSON and keeps it as an ActiveAndroid row. It is also
 * Serializable, and PartyWorkItem stores lists of it inside its own types column.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 党建文章分类，按 projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyWorkType extends Model implements Serializable {
    @Column
    @JsonProperty("typeId")
    private int typeId;
    @Column
    @JsonProperty("title")
    private String title;
    @Column
    private String projectId;

    public PartyWorkType() {
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
