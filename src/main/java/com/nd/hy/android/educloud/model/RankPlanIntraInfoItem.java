/*
 * Holds the current user's department ranking for a plan, parsed from JSON by Jackson and saved as
 * an ActiveAndroid row that is also Serializable. index, the two rates and exceed come from the
 * response. userId and projectId carry no JSON annotation and are the columns the cached row is
 * found by, so a row saved before they are set is stored with 0 and null as its key.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 本人在部门内的计划排名，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanIntraInfoItem extends Model implements Serializable {
    /**
     * INDEX is an SQL keyword, so the column is named rank_index instead of taking the field name.
     */
    @Column(name = "rank_index")
    @JsonProperty("index")
    private int index;
    @Column
    @JsonProperty("studyRate")
    private float studyRate;
    @Column
    @JsonProperty("examRate")
    private float examRate;
    /**
     * A float like the two rates; it reads as 0 when the response omits it, as every primitive
     * field here does.
     */
    @Column
    @JsonProperty("exceed")
    private float exceed;
    @Column
    private long userId;
    @Column
    private String projectId;

    public RankPlanIntraInfoItem() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public float getExceed() {
        return exceed;
    }

    public void setExceed(float exceed) {
        this.exceed = exceed;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
