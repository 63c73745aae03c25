/*
 * Extends the library's JSON request wrapper with seven plain context values (six string Ids and
 * an int type) that travel with a save-answer request. It does no validation of its own: unset Ids
 * stay null and type stays 0, so whoever builds the wrapper must fill every value needed to resend
 * the request later.
 */
package com.nd.up91.module.exercise.biz.ndexercise.wrapper;

import com.nd.up91.core.datadroid.request.JsonReqWrapper;

/**
 * 保存答案请求的 JSON 包装, 网络不通时交给宿主离线保存, 记下所属的项目、课程、资源等以便重发
 */
public class AnswerJsonReqWrapper extends JsonReqWrapper {
    /**
     * The fields below are only stored and returned; nothing in this class ties them to the
     * request body held by the base class.
     */
    private String resourceId;
    private String courseId;
    private String trainId;
    private int type;
    private String projectId;
    private String targetId;
    private String taskId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
