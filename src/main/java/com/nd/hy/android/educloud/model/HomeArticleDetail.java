/*
 * Full detail of one hometown article: Jackson fills the annotated fields from keys of the same
 * names and skips unknown keys, and the whole object is kept as one row together with userId and
 * projectId, which callers set. Most fields are read-only; commentCount is the exception, with a
 * setter, so a caller can change it after loading.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的家乡文章详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeArticleDetail extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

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
    @JsonProperty("areaTitle")
    private String areaTitle;

    /**
     * content and richTextContent are separate columns read from separate keys; nothing here
     * derives one from the other.
     */
    @Column
    @JsonProperty("content")
    private String content;

    @Column
    @JsonProperty("richTextContent")
    private String richTextContent;

    @Column
    @JsonProperty("contentCoverImg")
    private String contentCoverImg;

    /**
     * An array kept as JSON text in one column; getImgUrls returns this same array, so changes to
     * it show in the object.
     */
    @Column(isJsonText = true)
    @JsonProperty("imgUrls")
    private String[] imgUrls;

    @Column
    @JsonProperty("pageUrl")
    private String pageUrl;

    /**
     * createTime, avgPrice and travelMonths are strings, so no parsing or number checks happen
     * here.
     */
    @Column
    @JsonProperty("createTime")
    private String createTime;

    @Column
    @JsonProperty("contacts")
    private String contacts;

    @Column
    @JsonProperty("addressDetail")
    private String addressDetail;

    @Column
    @JsonProperty("avgPrice")
    private String avgPrice;

    @Column
    @JsonProperty("travelMonths")
    private String travelMonths;

    /**
     * praiseCount and readCount have no setter, so only Jackson or a load from the table sets
     * them.
     */
    @Column
    @JsonProperty("praiseCount")
    private int praiseCount;

    @Column
    @JsonProperty("readCount")
    private int readCount;

    @Column
    @JsonProperty("commentCount")
    private int commentCount;

    /**
     * A boolean read from JSON, false if the key is missing.
     */
    @Column
    @JsonProperty("hasPraise")
    private boolean hasPraise;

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

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getContent() {
        return content;
    }

    public String getRichTextContent() {
        return richTextContent;
    }

    public String getContentCoverImg() {
        return contentCoverImg;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContacts() {
        return contacts;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getTravelMonths() {
        return travelMonths;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
