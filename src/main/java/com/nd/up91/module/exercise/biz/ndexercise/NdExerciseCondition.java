/*
 * Serializable bean holding what a course exercise or an in-video question set needs: host and
 * token, user, project, course and catalog ids, the resource, the exercise type, the serial, task
 * and train ids, the platform code and the host callbacks. Setters store values as given, so unset
 * strings stay null and ints 0. Many fields share their names with path and query parameters of
 * the course and video calls in NdExerciseProtocol.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import java.io.Serializable;

/**
 * 课程练习(及视频内题目)的条件: 接口地址、用户、课程与资源等
 */
public class NdExerciseCondition implements Serializable {
    /** 接口地址 */
    private String host;
    private String accessToken;
    private String userId;
    private String projectId;
    /** 宿主提供的功能(笔记、答疑、离线重发) */
    private INdExerciseRequire require;
    private String targetId;
    /**
     * Matches the {courseId} path segment of each course and video call.
     */
    private String courseId;
    private String courseTitle;
    private String parentTitle;
    private String catalogId;
    /** 资源Id */
    private String unitId;
    /** 练习类型 */
    private int type;
    /** 练习流水号 */
    private String serialId;
    /**
     * Of the protocol calls, only finishExercise takes a taskId.
     */
    private String taskId;
    private String trainId;
    /**
     * Of the protocol calls, only saveVideoUserAnswer takes a platCode.
     */
    private String platCode;
    /** 题目总数 */
    private int totalCount;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Serializing this condition also serializes require, so the host's subclass has to be
     * serializable too.
     */
    public INdExerciseRequire getRequire() {
        return require;
    }

    public void setRequire(INdExerciseRequire require) {
        this.require = require;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * A String here, while NdExamCondition keeps unitId as an int; the course calls take it as a
     * String query.
     */
    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Sent as the type query of the status, best and start calls.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The savebatch, finish and savevideoanswer calls take this as their serialId query.
     */
    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
