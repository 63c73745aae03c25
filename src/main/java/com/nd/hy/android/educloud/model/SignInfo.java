/*
 * Describes one month of check-ins: Jackson fills the checked dates, status and the point and
 * count fields from the response, and ActiveAndroid saves the record as a Serializable row. month,
 * uid and projectId have no JSON annotation and act as the cache key, so they keep their defaults
 * unless set before saving. Every int field reads as 0 when the response omits it.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 某月签到情况，按 userId、month、projectId 缓存；checkDate 为已签到的日
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignInfo extends Model implements Serializable {
    /**
     * Null, not empty, when the key is absent; the column is flagged isJsonText because an array
     * has no plain SQL column type.
     */
    @Column(isJsonText = true)
    @JsonProperty("checkDate")
    private String[] checkDate;
    @Column
    @JsonProperty("status")
    private int status;
    @Column
    @JsonProperty("todayCheckPoint")
    private int todayCheckPoint;
    @Column
    @JsonProperty("extraPoint")
    private int extraPoint;
    @Column
    @JsonProperty("userPoint")
    private int userPoint;
    @Column
    @JsonProperty("loseCount")
    private int loseCount;
    @Column
    @JsonProperty("remainDayCount")
    private int remainDayCount;
    /**
     * A String, so a query must match the exact text the row was saved with.
     */
    @Column
    private String month;
    /**
     * The column is named userId while the field is uid, so database queries filter on userId
     * while Java code uses getUid and setUid.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    public SignInfo() {
    }

    public String[] getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String[] checkDate) {
        this.checkDate = checkDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTodayCheckPoint() {
        return todayCheckPoint;
    }

    public void setTodayCheckPoint(int todayCheckPoint) {
        this.todayCheckPoint = todayCheckPoint;
    }

    public int getExtraPoint() {
        return extraPoint;
    }

    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public int getLoseCount() {
        return loseCount;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
    }

    public int getRemainDayCount() {
        return remainDayCount;
    }

    public void setRemainDayCount(int remainDayCount) {
        this.remainDayCount = remainDayCount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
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
