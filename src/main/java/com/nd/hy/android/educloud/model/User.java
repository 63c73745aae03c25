/*
 * Current user's profile, parsed from JSON by Jackson and kept by ActiveAndroid as one row per
 * user. The uid field is the unique userId column with REPLACE on conflict, so saving a newly
 * parsed User with an existing uid replaces the old row instead of failing. The info item list is
 * kept as JSON text in a single column. Serializable lets the object be put in an Intent or
 * Bundle.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的资料，按 userId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends Model implements Serializable {
    /**
     * On a unique conflict SQLite deletes the existing row and inserts the new one, so any column
     * not set on the new object is not carried over from the old row.
     */
    @Column(name = "userId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @JsonProperty("uid")
    private long uid;
    @Column
    @JsonProperty("username")
    private String username;
    @Column
    @JsonProperty("realName")
    private String realName;
    @Column
    @JsonProperty("idCard")
    private String idCard;
    @Column
    @JsonProperty("picUrl")
    private String picUrl;
    @Column
    @JsonProperty("departmentId")
    private String departmentId;
    /**
     * The JSON key must match what the server sends exactly; if it were renamed, the field would
     * stay null.
     */
    @Column
    @JsonProperty("departementTitle")
    private String departementTitle;
    @Column
    @JsonProperty("maritalStatus")
    private String maritalStatus;
    @Column
    @JsonProperty("personIdentity")
    private String personIdentity;
    /**
     * unReadCount and userPoint are 0 and manager is false when the JSON omits them.
     */
    @Column
    @JsonProperty("unReadCount")
    private int unReadCount;
    @Column
    @JsonProperty("userPoint")
    private int userPoint;
    @Column
    @JsonProperty("manager")
    private boolean manager;
    /**
     * Stored as JSON text in one column and read back as an ArrayList of UserInfoItem.
     */
    @Column(collection = ArrayList.class, element = UserInfoItem.class, isJsonText = true)
    @JsonProperty("userInfoItemList")
    private List<UserInfoItem> userInfoItemList;

    /**
     * Both ActiveAndroid and Jackson create instances through this no-argument constructor.
     */
    public User() {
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartementTitle() {
        return departementTitle;
    }

    public void setDepartementTitle(String departementTitle) {
        this.departementTitle = departementTitle;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getPersonIdentity() {
        return personIdentity;
    }

    public void setPersonIdentity(String personIdentity) {
        this.personIdentity = personIdentity;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public List<UserInfoItem> getUserInfoItemList() {
        return userInfoItemList;
    }

    public void setUserInfoItemList(List<UserInfoItem> userInfoItemList) {
        this.userInfoItemList = userInfoItemList;
    }
}
