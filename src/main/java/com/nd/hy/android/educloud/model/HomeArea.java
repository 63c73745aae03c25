/*
 * A hometown area row with an int typeId and a title, read by Jackson or filled through setters;
 * projectId has no JSON key.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的家乡的地区
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeArea extends Model {

    /**
     * The JSON key for the area ID is typeId, not id as in HomeAreaNew.
     */
    @Column
    @JsonProperty("typeId")
    private int typeId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    private String projectId;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
