/*
 * Carries one article entry, read from JSON by Jackson and persisted as an ActiveAndroid row.
 * Fields with both @Column and @JsonProperty come from the response and are stored. typeId, userId
 * and projectId are columns with no JSON key. layoutType has neither annotation, so it lives only
 * in memory. createMonth and monthCount mirror the same pair in PartyArticleMonthCount.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 党建文章列表项，按 userId、typeId、projectId 缓存；layoutType 1 为月份标题行
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyWorkItem extends Model {
    @Column
    @JsonProperty("meetingId")
    private int meetingId;
    @Column
    @JsonProperty("title")
    private String title;
    @Column
    @JsonProperty("meetingSummary")
    private String meetingSummary;
    @Column
    @JsonProperty("meetingTime")
    private String meetingTime;
    @Column
    @JsonProperty("readCount")
    private int readCount;
    /**
     * The whole URL array goes into this one column, flagged isJsonText, rather than into a
     * separate table.
     */
    @Column(isJsonText = true)
    @JsonProperty("imgUrls")
    private String[] imgUrls;
    /**
     * The whole list of PartyWorkType entries sits in this single column, with ArrayList named as
     * the collection class and PartyWorkType as the element class.
     */
    @Column(collection = ArrayList.class, element = PartyWorkType.class, isJsonText = true)
    @JsonProperty("types")
    private List<PartyWorkType> types;
    @Column
    @JsonProperty("createMonth")
    private String createMonth;
    @Column
    @JsonProperty("monthCount")
    private int monthCount;
    private int layoutType;
    /**
     * A column with no JSON key, so cached items can be filtered by article category.
     */
    @Column
    private int typeId;
    @Column
    private long userId;
    @Column
    private String projectId;

    public PartyWorkItem() {
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMeetingSummary() {
        return meetingSummary;
    }

    public void setMeetingSummary(String meetingSummary) {
        this.meetingSummary = meetingSummary;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public List<PartyWorkType> getTypes() {
        return types;
    }

    public void setTypes(List<PartyWorkType> types) {
        this.types = types;
    }

    public String getCreateMonth() {
        return createMonth;
    }

    public void setCreateMonth(String createMonth) {
        this.createMonth = createMonth;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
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
