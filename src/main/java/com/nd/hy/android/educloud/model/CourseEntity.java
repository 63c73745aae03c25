/*
 * Jackson target for one course list response, with unknown keys skipped; it is not a database
 * row, only a carrier that callers read the courses and the total from.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseEntity implements Serializable {

    @JsonProperty("courseList")
    private List<Course> courseList;

    /**
     * Total reported by the server, kept apart from courseList.size().
     */
    @JsonProperty("totalCount")
    private int totalCount;

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
