/*
 * A recommended hometown article that is read from JSON and kept as an ActiveAndroid row. The
 * caller sets userId and projectId after parsing.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的家乡推荐（轮播）文章；isRecommend 为文本 "true" 的行是推荐
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeRecommendationItem extends Model {

    @Column
    @JsonProperty("articleId")
    private int articleId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("areaTitle")
    private String areaTitle;

    /**
     * The cover image used for this kind of entry, kept apart from the contentCoverImg of list
     * items.
     */
    @Column
    @JsonProperty("recommendCoverImg")
    private String recommendCoverImg;

    @Column
    @JsonProperty("currentSeason")
    private boolean currentSeason;

    /**
     * Kept as the server's raw string rather than a boolean. This class offers no getter for it.
     */
    @Column
    @JsonProperty("isRecommend")
    private String isRecommend;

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

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getRecommendCoverImg() {
        return recommendCoverImg;
    }

    public boolean isCurrentSeason() {
        return currentSeason;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
