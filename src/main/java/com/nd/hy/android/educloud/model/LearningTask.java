/*
 * A task inside a learning plan, read from JSON and stored as an ActiveAndroid row. Course fields
 * and exam fields sit side by side in the one class. taskType is only stored and returned here, so
 * the meaning of its values lives with the callers. planId, uid and projectId have no JSON name
 * and are set by the caller to link the row to a plan, a user and a project.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 学习计划中的任务（课程任务或考试任务）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LearningTask extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("taskId")
    private int taskId;

    @Column
    @JsonProperty("title")
    private String title;

    /**
     * The JSON key is spelled decription. Renaming either the field's key or the annotation would
     * stop the server's value from being read.
     */
    @Column
    @JsonProperty("decription")
    private String decription;

    @Column
    @JsonProperty("taskType")
    private int taskType;

    /**
     * Progress as a float taken straight from the server; its scale is not checked here.
     */
    @Column
    @JsonProperty("percent")
    private float percent;

    @Column
    @JsonProperty("courseCount")
    private int courseCount;

    @Column
    @JsonProperty("courseHourCount")
    private float courseHourCount;

    @Column
    @JsonProperty("examId")
    private int examId;

    @Column
    @JsonProperty("examStatus")
    private int examStatus;

    /**
     * The exam times stay as the server's strings; nothing here parses them.
     */
    @Column
    @JsonProperty("examBeginTime")
    private String examBeginTime;

    @Column
    @JsonProperty("examEndTime")
    private String examEndTime;

    @Column
    private int planId;

    /**
     * The field is uid but the column is named userId, so queries on this table must use userId.
     */
    @Column(name = "userId")
    private long uid;

    @Column
    private String projectId;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public int getTaskType() {
        return taskType;
    }

    public float getPercent() {
        return percent;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public float getCourseHourCount() {
        return courseHourCount;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public String getExamBeginTime() {
        return examBeginTime;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
