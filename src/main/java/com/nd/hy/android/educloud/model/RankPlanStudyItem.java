/*
 * Represents one row of a plan's learner ranking, read by Jackson as an element of
 * RankPlanStudyEntity's list and storable as an ActiveAndroid row. index, userId, userName,
 * departmentName and the two rates map to JSON keys of the same name. projectId has no JSON
 * annotation and is the column the saved rows are grouped by, so it holds null unless set before
 * saving.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 计划的学员排名行，按 projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanStudyItem extends Model {
    /**
     * The column is named rank_index since INDEX is reserved in SQL.
     */
    @Column(name = "rank_index")
    @JsonProperty("index")
    private int index;
    @Column
    @JsonProperty("userId")
    private long userId;
    @Column
    @JsonProperty("userName")
    private String userName;
    /**
     * The only field this row has beyond the department ranking row; it stays null when the key is
     * absent.
     */
    @Column
    @JsonProperty("departmentName")
    private String departmentName;
    /**
     * Both rates default to 0.0 when missing, so an absent rate cannot be told apart from a real
     * zero.
     */
    @Column
    @JsonProperty("studyRate")
    private float studyRate;
    @Column
    @JsonProperty("examRate")
    private float examRate;
    @Column
    private String projectId;

    public RankPlanStudyItem() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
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
