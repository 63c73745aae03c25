/*
 * Rank entry for one user, filled by Jackson from the keys in its @JsonProperty annotations and
 * stored by ActiveAndroid as a Model row. Its fields match the department rank record, except that
 * the id is held in uid under the column name userId, departmentId is an int, and the name field
 * is username. isRank and projectId carry no JSON key and are written through setters.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 加星终生榜实体
 */
public class UserRank extends Model implements Serializable {
    /** 学员ID */
    @Column(name = "userId")
    @JsonProperty("UserId")
    private long uid;
    /** 学员真实姓名   */
    @Column
    @JsonProperty("UserName")
    private String username;
    /**
     * An int here, while uid is a long.
     */
    @Column
    @JsonProperty("DepartmentId")
    private int departmentId;
    @Column
    @JsonProperty("DepartmentName")
    private String departmentName;
    /** 学员头像        */
    @Column
    @JsonProperty("UserLogo")
    private String userLogo;
    /** 本期已学学时总和   */
    @Column
    @JsonProperty("UserHour")
    private float userHours;
    /** 名次          */
    @Column(name = "rank_index")
    @JsonProperty("Index")
    private int index;
    /** 超过百分比     */
    @Column
    @JsonProperty("Exceed")
    private float Exceed;

    /**
     *  0：未设置进榜
     *  1：选进榜
     */
    @Column
    private int isRank;
    @Column
    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public float getUserHours() {
        return userHours;
    }

    public void setUserHours(float userHours) {
        this.userHours = userHours;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    /**
     * Stored in the rank_index column, because a column named index would clash with the SQL
     * keyword INDEX.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getExceed() {
        return Exceed;
    }

    /**
     * The field is spelled Exceed with a capital E, so the assignment needs no this.
     */
    public void setExceed(float exceed) {
        Exceed = exceed;
    }

    public int getIsRank() {
        return isRank;
    }

    public void setIsRank(int isRank) {
        this.isRank = isRank;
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
}
