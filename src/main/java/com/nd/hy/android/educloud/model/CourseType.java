/*
 * Second-level categories arrive inside CourseClassifys.courseTypes, and each can also be kept as
 * a row of its own, with firstLevelId and projectId, which have no JSON keys, set through setters.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程二级分类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseType extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("typeId")
    private int typeId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    private int firstLevelId;

    @Column
    private String projectId;

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setFirstLevelId(int firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
