/*
 * The full detail of a party meeting article, read from JSON and stored as an ActiveAndroid row.
 * Plain fields map to their own columns. The image URL array and the list of PartyWorkType entries
 * are each marked isJsonText and kept as text in one column. userId and projectId have no JSON
 * name and are set by the caller. Every field has a getter and a setter, so counts and content can
 * be updated locally.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 党建（会议）文章详情，按 userId、meetingId、projectId 缓存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyArticleDetail extends Model {
    @Column
    @JsonProperty("meetingId")
    private int meetingId;
    @Column
    @JsonProperty("title")
    private String title;
    /**
     * meetingTime and createTime are separate server strings; neither is parsed here.
     */
    @Column
    @JsonProperty("meetingTime")
    private String meetingTime;
    @Column
    @JsonProperty("createTime")
    private String createTime;
    /**
     * Stored as one string, exactly as Jackson read it.
     */
    @Column
    @JsonProperty("richTextContent")
    private String richTextContent;
    @Column
    @JsonProperty("readCount")
    private int readCount;
    @Column
    @JsonProperty("commentCount")
    private int commentCount;
    /**
     * A String array with isJsonText but no collection attributes, matching imgStoreUrls in
     * NewsArticleDetail.
     */
    @Column(isJsonText = true)
    @JsonProperty("imgUrls")
    private String[] imgUrls;
    /**
     * As with plans in MyPLan, the attributes name ArrayList and PartyWorkType as the collection
     * and element types for this JSON text column.
     */
    @Column(collection = ArrayList.class, element = PartyWorkType.class, isJsonText = true)
    @JsonProperty("types")
    private List<PartyWorkType> types;
    @Column
    private long userId;
    @Column
    private String projectId;

    /**
     * A no-argument constructor used by Jackson and ActiveAndroid to create instances.
     */
    public PartyArticleDetail() {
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

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRichTextContent() {
        return richTextContent;
    }

    public void setRichTextContent(String richTextContent) {
        this.richTextContent = richTextContent;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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
