/*
 * Jackson reads the two hour figures from JSON, and the row keeps them with the course, user and
 * project they belong to; those three carry no @JsonProperty, so callers fill them in through
 * setters.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户在一门课程上的学时
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseHour extends Model implements Serializable {

    @Column
    @JsonProperty("courseHour")
    private float courseHour;

    @Column
    @JsonProperty("userHour")
    private float userHour;

    @Column
    private String courseId;

    /**
     * The Java field is uid but the column is named userId.
     */
    @Column(name = "userId")
    private long uid;

    @Column
    private String projectId;

    public float getCourseHour() {
        return courseHour;
    }

    public float getUserHour() {
        return userHour;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
