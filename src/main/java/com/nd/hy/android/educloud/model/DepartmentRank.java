/*
 * One department's entry in a study-hour ranking, read by Jackson from the keys shown and stored
 * as a row. isRankDep and projectId carry no @JsonProperty and are filled in by the caller through
 * setters, so one table can hold both the own-department row and the ranking list.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 部门学时排行的一项；isRankDep 0 是本部门的那一行，1 是排行列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartmentRank extends Model implements Serializable {

    /** 名次；列名避开 SQL 关键字 index */
    @Column(name = "rankIndex")
    @JsonProperty("index")
    private int index;

    /**
     * This column name is capitalized, unlike the other columns.
     */
    @Column(name = "DepartmentId")
    @JsonProperty("departmentId")
    private int departmentId;

    @Column
    @JsonProperty("departmentName")
    private String departmentName;

    @Column
    @JsonProperty("studyCount")
    private int studyCount;

    @Column
    @JsonProperty("joinRankCount")
    private int joinRankCount;

    @Column
    @JsonProperty("avgUserHour")
    private float avgUserHour;

    /**
     * A float taken straight from JSON; nothing here scales or rounds it.
     */
    @Column
    @JsonProperty("exceed")
    private float exceed;

    @Column
    private int isRankDep;

    @Column
    private String projectId;

    public int getDepartmentId() {
        return departmentId;
    }

    public int getIndex() {
        return index;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public int getJoinRankCount() {
        return joinRankCount;
    }

    public float getAvgUserHour() {
        return avgUserHour;
    }

    public float getExceed() {
        return exceed;
    }

    public void setIsRankDep(int isRankDep) {
        this.isRankDep = isRankDep;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
