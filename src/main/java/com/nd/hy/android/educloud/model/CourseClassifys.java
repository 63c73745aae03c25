/*
 * Maps a JSON category record onto a stored row: Jackson fills typeId, title and courseTypes from
 * keys of the same names and skips unknown keys, while projectId carries no @JsonProperty and is
 * written through its only setter.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程一级分类和它的二级分类（以 JSON 文本存在这一行里）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseClassifys extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("typeId")
    private int typeId;

    @Column
    @JsonProperty("title")
    private String title;

    /**
     * The collection and element attributes name the list and item types used for the stored text
     * of this column.
     */
    @Column(collection = ArrayList.class, element = CourseType.class, isJsonText = true)
    @JsonProperty("courseTypes")
    private List<CourseType> courseTypes;

    @Column
    private String projectId;

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public List<CourseType> getCourseTypes() {
        return courseTypes;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
