/*
 * Plan entry filled by Jackson from JSON; its five fields map to keys of the same names and
 * unknown keys are skipped.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 学习档案里的计划
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyPortfolioPlanItem {
    @JsonProperty("planId")
    private int planId;
    @JsonProperty("planTitle")
    private String planTitle;
    /**
     * No default is set, so description is null when the key is missing.
     */
    @JsonProperty("description")
    private String description;
    /**
     * beginTime and endTime stay as the raw JSON strings; no date parsing happens here, so
     * formatting or comparing them is up to the caller.
     */
    @JsonProperty("beginTime")
    private String beginTime;
    @JsonProperty("endTime")
    private String endTime;

    public StudyPortfolioPlanItem() {
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
