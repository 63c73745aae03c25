/*
 * Serializable bean holding what an exam session needs: server host and token, user and project,
 * the exam ids, the time limit, the server time at entry, and the host callbacks. Setters store
 * values unchecked, so unset ids stay 0 and references null. The int ids share their names and
 * types with the parameters of the v5 exam calls in NdExerciseProtocol.
 */
package com.nd.up91.module.exercise.biz.ndexam;

import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;
import java.io.Serializable;
import java.util.Date;

/**
 * 考试的条件: 接口地址、用户、考试Id、限时与服务器时间
 */
public class NdExamCondition implements Serializable {
    /** 接口地址 */
    private String host;
    private String accessToken;
    private String userId;
    private String projectId;
    /** 宿主提供的功能(笔记、答疑、离线重发) */
    private INdExerciseRequire require;
    /**
     * A String, like the {targetId} path segment of the v5 exam calls.
     */
    private String targetId;
    private int unitId;
    private int examId;
    /**
     * Of the protocol calls, only startExam and finishExam take a targetExamId.
     */
    private int targetExamId;
    /** 考试限时(秒) */
    private long limitSeconds;
    /** 进入考试时的服务器时间 */
    private Date serverDate;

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
     * Serializing the condition also serializes this object, so the host's INdExerciseRequire
     * subclass needs serializable fields.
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

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }

    /**
     * In seconds, so a 90-minute exam is 5400; it stays 0 when never set.
     */
    public long getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(long limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }
}
