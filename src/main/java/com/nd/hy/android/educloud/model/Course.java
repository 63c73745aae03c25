/*
 * Both an ActiveAndroid table row and a Jackson-mapped course. JSON fills the descriptive fields
 * such as title, hours and flags. isPush, firstLevelId, isRecommand, isForType, isNewest, uid and
 * projectId have no JSON key. isForType and isNewest have neither getter nor setter, so this class
 * never changes them and they carry only what the table row holds.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程；列表、推荐和详情都存在本地表里，用 isRecommand/courseTypeId/firstLevelId 区分
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Course extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("courseId")
    private int courseId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("logoUrl")
    private String logoUrl;

    @Column
    @JsonProperty("summary")
    private String summary;

    /**
     * Hours are floats, so fractional values such as 1.5 survive both JSON and the table.
     */
    @Column
    @JsonProperty("courseHour")
    private float courseHour;

    @Column
    @JsonProperty("userHour")
    private float userHour;

    @Column
    @JsonProperty("stuCount")
    private int stuCount;

    /**
     * The JSON key has the same spelling as the field, isRequred, so renaming either side breaks
     * the mapping.
     */
    @Column
    @JsonProperty("isRequred")
    private boolean isRequred;

    @Column
    @JsonProperty("hotCourseFlag")
    private boolean hotCourseFlag;

    @Column
    @JsonProperty("newCourseFlag")
    private boolean newCourseFlag;

    /**
     * Stored but not read from JSON; only setIsPush changes it in this class.
     */
    @Column
    private boolean isPush;

    /**
     * Read from JSON key typeId but stored in column courseTypeId, so table queries filter on
     * courseTypeId.
     */
    @Column(name = "courseTypeId")
    @JsonProperty("typeId")
    private int typeId;

    /**
     * No JSON key and only a setter; the caller sets it to group rows saved for one list.
     */
    @Column
    private int firstLevelId;

    /**
     * An int rather than a boolean; the caller picks the stored value with setIsRecommand.
     */
    @Column
    private int isRecommand;

    @Column
    private int isForType;

    @Column
    private int isNewest;

    /**
     * Called uid in Java but stored as column userId; it has no JSON key and holds a user id
     * supplied by the caller.
     */
    @Column(name = "userId")
    private long uid;

    /**
     * No JSON key; the caller sets it before saving, along with uid.
     */
    @Column
    private String projectId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public float getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(float courseHour) {
        this.courseHour = courseHour;
    }

    public float getUserHour() {
        return userHour;
    }

    public void setUserHour(float userHour) {
        this.userHour = userHour;
    }

    public int getStuCount() {
        return stuCount;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public boolean isRequred() {
        return isRequred;
    }

    public void setIsRequred(boolean isRequred) {
        this.isRequred = isRequred;
    }

    public boolean isHotCourseFlag() {
        return hotCourseFlag;
    }

    public void setHotCourseFlag(boolean hotCourseFlag) {
        this.hotCourseFlag = hotCourseFlag;
    }

    public boolean isNewCourseFlag() {
        return newCourseFlag;
    }

    public void setNewCourseFlag(boolean newCourseFlag) {
        this.newCourseFlag = newCourseFlag;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setFirstLevelId(int firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public void setIsRecommand(int isRecommand) {
        this.isRecommand = isRecommand;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
