/*
 * Both a Jackson target and an ActiveAndroid row. courseTypeName and courseList come from JSON.
 * taskId, uid and projectId have no JSON annotation; the caller sets them before saving so the
 * cached row can be found again.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习任务里一类课程，按 userId、taskId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskDetail extends Model {
    @Column
    @JsonProperty("courseTypeName")
    private String courseTypeName;
    /**
     * The whole course list is stored in one column as JSON text and read back as an ArrayList of
     * Course, not as a separate table.
     */
    @Column(collection = ArrayList.class, element = Course.class, isJsonText = true)
    @JsonProperty("courseList")
    private List<Course> courseList;
    @Column
    private int taskId;
    /**
     * The Java field is uid but the column is named userId, so queries must use userId.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    public TaskDetail() {
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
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
