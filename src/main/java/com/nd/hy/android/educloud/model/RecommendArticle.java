/*
 * Models a home-page recommended article: Jackson reads its id, title and cover image address, and
 * ActiveAndroid stores it as a row that is also Serializable. projectId has no JSON annotation and
 * is the column the saved rows are grouped by, so it stays null unless set before saving.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 首页推荐文章，按 projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendArticle extends Model implements Serializable {
    @Column
    @JsonProperty("recommendArticleId")
    private int recommendArticleId;
    @Column
    @JsonProperty("title")
    private String title;
    /**
     * The JSON key is spelled converImgUrl and the field and accessors keep that spelling;
     * changing the key string would stop the image address from being read.
     */
    @Column
    @JsonProperty("converImgUrl")
    private String converImgUrl;
    @Column
    private String projectId;

    public RecommendArticle() {
    }

    public int getRecommendArticleId() {
        return recommendArticleId;
    }

    public void setRecommendArticleId(int recommendArticleId) {
        this.recommendArticleId = recommendArticleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConverImgUrl() {
        return converImgUrl;
    }

    public void setConverImgUrl(String converImgUrl) {
        this.converImgUrl = converImgUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
