/*
 * One hometown article entry that Jackson reads from JSON and ActiveAndroid stores as a row
 * through its Model base class. The first eight columns come from the server response. The last
 * four have no JSON name and are filled through setters, so a stored row can be tied to a type,
 * area, user and project. The JSON fields have only getters, so other code cannot change them once
 * they are parsed.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的家乡文章列表项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeArticleListItem extends Model {

    @Column
    @JsonProperty("articleId")
    private int articleId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("summary")
    private String summary;

    @Column
    @JsonProperty("areaTitle")
    private String areaTitle;

    @Column
    @JsonProperty("contentCoverImg")
    private String contentCoverImg;

    @Column
    @JsonProperty("praiseCount")
    private int praiseCount;

    @Column
    @JsonProperty("readCount")
    private int readCount;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @Column
    @JsonProperty("currentSeason")
    private boolean currentSeason;

    /**
     * typeId, areaId, userId and projectId are set by the caller after parsing. Until then they
     * hold 0 or null, and they are saved that way if the row is stored first.
     */
    @Column
    private int typeId;

    @Column
    private int areaId;

    @Column
    private long userId;

    @Column
    private String projectId;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getContentCoverImg() {
        return contentCoverImg;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public boolean isCurrentSeason() {
        return currentSeason;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
