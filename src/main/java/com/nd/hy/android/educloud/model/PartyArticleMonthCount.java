/*
 * Maps one month's article count from JSON into an ActiveAndroid row. Jackson fills createMonth
 * and monthCount from keys of the same names and skips any other keys. userId and projectId have
 * columns but no @JsonProperty, so they scope the stored row rather than mirror a named key.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 某月的党建文章篇数，按 userId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyArticleMonthCount extends Model {
    @Column
    @JsonProperty("createMonth")
    private String createMonth;
    /**
     * A primitive int, so a response without monthCount leaves 0 rather than null.
     */
    @Column
    @JsonProperty("monthCount")
    private int monthCount;
    @Column
    private long userId;
    @Column
    private String projectId;

    public PartyArticleMonthCount() {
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
