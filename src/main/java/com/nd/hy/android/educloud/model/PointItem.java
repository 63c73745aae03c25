/*
 * Maps one points record from JSON to an ActiveAndroid row: the point amount, its remark and when
 * it was added. userId and projectId are extra columns that have no JSON key.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 积分明细，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PointItem extends Model {
    /**
     * A plain int with no range check here; a missing key leaves 0.
     */
    @Column
    @JsonProperty("point")
    private int point;
    @Column
    @JsonProperty("remark")
    private String remark;
    /**
     * addTime is kept as the raw string from the response.
     */
    @Column
    @JsonProperty("addTime")
    private String addTime;
    @Column
    private long userId;
    @Column
    private String projectId;

    public PointItem() {
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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
