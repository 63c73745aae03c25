/*
 * Describes one study plan: its period, the required and optional hours it sets, and the hours the
 * user has earned toward each. Jackson fills the annotated fields from the response and
 * ActiveAndroid stores them. uid and projectId are columns without JSON keys, and lastItem has
 * neither a column nor a @JsonProperty.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 学习计划，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends Model implements Serializable {
    @Column
    @JsonProperty("planId")
    private int planId;
    @Column
    @JsonProperty("title")
    private String title;
    @Column
    @JsonProperty("description")
    private String description;
    /**
     * beginTime and endTime stay as the server's strings; nothing here parses them into dates.
     */
    @Column
    @JsonProperty("beginTime")
    private String beginTime;
    @Column
    @JsonProperty("endTime")
    private String endTime;
    /**
     * Hours are doubles, so fractional values such as 1.5 are kept exactly as sent.
     */
    @Column
    @JsonProperty("requireHour")
    private double requireHour;
    @Column
    @JsonProperty("optionalHour")
    private double optionalHour;
    /**
     * The user's earned hours sit beside requireHour and optionalHour in the same row, so progress
     * can be read from one object.
     */
    @Column
    @JsonProperty("userRequireHour")
    private double userRequireHour;
    @Column
    @JsonProperty("userOptionalHour")
    private double userOptionalHour;
    private boolean lastItem;
    /**
     * The field is uid but the column is named userId, so table queries filter on userId, the same
     * column name the other models here use.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    public Plan() {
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

    public double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(double requireHour) {
        this.requireHour = requireHour;
    }

    public double getOptionalHour() {
        return optionalHour;
    }

    public void setOptionalHour(double optionalHour) {
        this.optionalHour = optionalHour;
    }

    public double getUserRequireHour() {
        return userRequireHour;
    }

    public void setUserRequireHour(double userRequireHour) {
        this.userRequireHour = userRequireHour;
    }

    public double getUserOptionalHour() {
        return userOptionalHour;
    }

    public void setUserOptionalHour(double userOptionalHour) {
        this.userOptionalHour = userOptionalHour;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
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
