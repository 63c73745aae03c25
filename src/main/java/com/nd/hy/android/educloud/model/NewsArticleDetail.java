/*
 * The full detail of a news article, read from JSON and stored as an ActiveAndroid row. projectId
 * is the one column set by the caller rather than the server. Unlike the list models, every field
 * has a getter and a setter, so counts and flags such as the digg and favorite state can be
 * changed on the object.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 资讯文章详情，按 articleId 与 projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsArticleDetail extends Model {
    @Column
    @JsonProperty("articleId")
    private int articleId;
    @Column
    @JsonProperty("title")
    private String title;
    @Column
    @JsonProperty("typeTitle")
    private String typeTitle;
    @Column
    @JsonProperty("author")
    private String author;
    @Column
    @JsonProperty("pubDate")
    private String pubDate;
    @Column
    @JsonProperty("content")
    private String content;
    /**
     * A String array has no plain column type, so isJsonText marks it to be kept as JSON text in
     * this column.
     */
    @Column(isJsonText = true)
    @JsonProperty("imgStoreUrls")
    private String[] imgStoreUrls;
    /**
     * commentCount and diggCount are plain ints from the server; nothing here keeps them in step
     * with isDigg.
     */
    @Column
    @JsonProperty("commentCount")
    private int commentCount;
    @Column
    @JsonProperty("diggCount")
    private int diggCount;
    /**
     * Read from the key isDigg; a missing key leaves it false.
     */
    @Column
    @JsonProperty("isDigg")
    private boolean isDigg;
    @Column
    @JsonProperty("isFavorite")
    private boolean isFavorite;
    @Column
    @JsonProperty("sharedUrl")
    private String sharedUrl;
    /**
     * projectId has no JSON name and must be set by the caller; it is null until then.
     */
    @Column
    private String projectId;

    /**
     * Jackson and ActiveAndroid both create instances through this no-argument constructor.
     */
    public NewsArticleDetail() {
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getImgStoreUrls() {
        return imgStoreUrls;
    }

    public void setImgStoreUrls(String[] imgStoreUrls) {
        this.imgStoreUrls = imgStoreUrls;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public boolean isDigg() {
        return isDigg;
    }

    public void setIsDigg(boolean isDigg) {
        this.isDigg = isDigg;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
