/*
 * Cached hours and points: totalHours and totalPoints come from JSON as floats. uid and projectId
 * have no JSON annotation and are set by the caller before saving.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 本期学时与积分，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserScore extends Model {
    @Column
    @JsonProperty("totalHours")
    private float totalHours;
    @Column
    @JsonProperty("totalPoints")
    private float totalPoints;
    /**
     * The field is uid but the column is named userId, the same column name used in TaskDetail and
     * VideoLength.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    public UserScore() {
    }

    public float getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(float totalHours) {
        this.totalHours = totalHours;
    }

    public float getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(float totalPoints) {
        this.totalPoints = totalPoints;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
