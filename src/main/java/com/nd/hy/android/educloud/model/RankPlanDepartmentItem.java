/*
 * Holds one department's line in a plan ranking, bound from JSON and saved as an ActiveAndroid
 * row; RankPlanDepartmentEntity groups a page of these. Only projectId lacks a JSON key, and there
 * is no userId column, so rows are not tied to a user.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 计划的部门排名行，按 projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanDepartmentItem extends Model {
    /**
     * Named rank_index because index is an SQL keyword; the JSON key stays index.
     */
    @Column(name = "rank_index")
    @JsonProperty("index")
    private int index;
    @Column
    @JsonProperty("departmentId")
    private int departmentId;
    @Column
    @JsonProperty("departmentName")
    private String departmentName;
    /**
     * joinRankCount is an int count from the server; a missing key leaves 0.
     */
    @Column
    @JsonProperty("joinRankCount")
    private int joinRankCount;
    /**
     * studyRate and examRate are floats, so values such as 0.1 are stored approximately rather
     * than exactly.
     */
    @Column
    @JsonProperty("studyRate")
    private float studyRate;
    @Column
    @JsonProperty("examRate")
    private float examRate;
    /**
     * projectId is a String here even though Project stores it as an int.
     */
    @Column
    private String projectId;

    public RankPlanDepartmentItem() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getJoinRankCount() {
        return joinRankCount;
    }

    public void setJoinRankCount(int joinRankCount) {
        this.joinRankCount = joinRankCount;
    }

    public float getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(float studyRate) {
        this.studyRate = studyRate;
    }

    public float getExamRate() {
        return examRate;
    }

    public void setExamRate(float examRate) {
        this.examRate = examRate;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
