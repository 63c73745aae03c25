/*
 * Both an ActiveAndroid table row and a Jackson-mapped comment. Fields marked @Column are stored,
 * with user kept in a single column. commentList and totalCount come only from JSON and are not
 * stored. contentId, contentTypeId, uid and projectId have no JSON key and only setters, so they
 * keep their defaults unless the caller sets them before saving.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 文章评论；一页评论的回复也用它：commentList 是这一页，totalCount 是总数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleComment extends Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @JsonProperty("commentId")
    private int commentId;

    @Column
    @JsonProperty("content")
    private String content;

    @Column
    @JsonProperty("createTime")
    private String createTime;

    @Column
    @JsonProperty("diggCount")
    private int diggCount;

    /**
     * The JSON key is bound through the field annotation, so the accessor names isDigg and
     * setIsDigg do not choose the key.
     */
    @Column
    @JsonProperty("isDigg")
    private boolean isDigg;

    @Column
    @JsonProperty("toUserId")
    private long toUserId;

    @Column
    @JsonProperty("toUserName")
    private String toUserName;

    /**
     * The nested user goes into one column of this row instead of a separate table, so it is saved
     * and loaded with the comment.
     */
    @Column(isJsonText = true)
    @JsonProperty("user")
    private UserInfo user;

    @JsonProperty("commentList")
    private List<ArticleComment> commentList;

    /**
     * Also JSON-only, so it reads 0 on a row loaded from the table.
     */
    @JsonProperty("totalCount")
    private int totalCount;

    /**
     * No JSON key and only a setter; with contentTypeId it ties a stored comment to its content.
     */
    @Column
    private int contentId;

    @Column
    private int contentTypeId;

    /**
     * Called uid in Java but stored in the userId column, so table queries must use userId; it is
     * set by the caller and is separate from user.userId.
     */
    @Column(name = "userId")
    private long uid;

    /**
     * No JSON key; the caller sets it before saving.
     */
    @Column
    private String projectId;

    /**
     * 评论人
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("userId")
        public long userId;

        @JsonProperty("username")
        public String username;

        @JsonProperty("UserLogo")
        public String UserLogo;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public List<ArticleComment> getCommentList() {
        return commentList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setContentId(int contentId) {
        // Setter only; nothing in this class reads the value back.
        this.contentId = contentId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
