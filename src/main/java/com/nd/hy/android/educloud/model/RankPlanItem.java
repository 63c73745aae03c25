/*
 * Describes a plan that takes part in ranking, parsed from JSON and kept as an ActiveAndroid row
 * that is also Serializable. planId and title identify the plan, and the two flags tell whether a
 * study rate and an exam rate exist for it. userId and projectId have no JSON annotation and are
 * the columns the cache is filtered by, so a row saved without them holds 0 and null there.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 参与排名的学习计划，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanItem extends Model implements Serializable {
    @Column
    @JsonProperty("planId")
    private int planId;
    @Column
    @JsonProperty("title")
    private String title;
    /**
     * Both flags default to false when the response omits them, which reads the same as the plan
     * having no rate of that kind.
     */
    @Column
    @JsonProperty("haveStudyRate")
    private boolean haveStudyRate;
    @Column
    @JsonProperty("haveExamRate")
    private boolean haveExamRate;
    @Column
    private long userId;
    @Column
    private String projectId;

    public RankPlanItem() {
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHaveStudyRate() {
        return haveStudyRate;
    }

    public void setHaveStudyRate(boolean haveStudyRate) {
        this.haveStudyRate = haveStudyRate;
    }

    public boolean isHaveExamRate() {
        return haveExamRate;
    }

    public void setHaveExamRate(boolean haveExamRate) {
        this.haveExamRate = haveExamRate;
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
