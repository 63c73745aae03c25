/*
 * Builds a learning record from one response: counts of courses, exams and plans, study days and
 * hours, a flag for showing course hours, and three lists of detail items. ActiveAndroid stores
 * the whole record as one row, with each list held in a single JSON text column typed by its
 * collection and element class. userId and projectId carry no JSON annotation and form the cache
 * key; userId is a String here although the rank and sign models hold it as a long.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习档案，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyPortfolio extends Model {
    /**
     * The counts arrive as separate values; nothing here keeps courseCount, examCount or planCount
     * equal to the size of the matching list.
     */
    @Column
    @JsonProperty("courseCount")
    private int courseCount;
    @Column
    @JsonProperty("examCount")
    private int examCount;
    @Column
    @JsonProperty("planCount")
    private int planCount;
    @Column
    @JsonProperty("userStudyDayCount")
    private int userStudyDayCount;
    /**
     * A float, so fractional hours are kept, unlike the whole-day count above; it reads as 0 when
     * absent.
     */
    @Column
    @JsonProperty("userStudyHour")
    private float userStudyHour;
    @Column
    @JsonProperty("showCourseHours")
    private boolean showCourseHours;
    /**
     * collection names the list class to rebuild and element names the item class, since generic
     * types are erased at runtime and the declared List type alone does not say what to build;
     * each of the three list columns follows this pattern.
     */
    @Column(collection = ArrayList.class, element = StudyPortfolioCourseItem.class, isJsonText = true)
    @JsonProperty("courseItems")
    private List<StudyPortfolioCourseItem> courseItems;
    @Column(collection = ArrayList.class, element = StudyPortfolioExamItem.class, isJsonText = true)
    @JsonProperty("examItems")
    private List<StudyPortfolioExamItem> examItems;
    @Column(collection = ArrayList.class, element = StudyPortfolioPlanItem.class, isJsonText = true)
    @JsonProperty("planItems")
    private List<StudyPortfolioPlanItem> planItems;
    /**
     * Stored as text, so a query must pass the id as a String to match a saved row.
     */
    @Column
    private String userId;
    @Column
    private String projectId;

    public StudyPortfolio() {
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public int getUserStudyDayCount() {
        return userStudyDayCount;
    }

    public void setUserStudyDayCount(int userStudyDayCount) {
        this.userStudyDayCount = userStudyDayCount;
    }

    public float getUserStudyHour() {
        return userStudyHour;
    }

    public void setUserStudyHour(float userStudyHour) {
        this.userStudyHour = userStudyHour;
    }

    public boolean isShowCourseHours() {
        return showCourseHours;
    }

    public void setShowCourseHours(boolean showCourseHours) {
        this.showCourseHours = showCourseHours;
    }

    public List<StudyPortfolioCourseItem> getCourseItems() {
        return courseItems;
    }

    public void setCourseItems(List<StudyPortfolioCourseItem> courseItems) {
        this.courseItems = courseItems;
    }

    public List<StudyPortfolioExamItem> getExamItems() {
        return examItems;
    }

    public void setExamItems(List<StudyPortfolioExamItem> examItems) {
        this.examItems = examItems;
    }

    public List<StudyPortfolioPlanItem> getPlanItems() {
        return planItems;
    }

    public void setPlanItems(List<StudyPortfolioPlanItem> planItems) {
        this.planItems = planItems;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
