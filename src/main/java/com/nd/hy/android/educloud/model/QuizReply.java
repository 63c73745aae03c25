/*
 * One class serves two shapes. A single reply has annotated fields that are stored as an
 * ActiveAndroid row. A page of replies uses totalCount and replyList to carry the count and
 * entries of that page. The page fields have no @Column, so only single replies keep data in the
 * table. user and toUser reuse QuizInfo.UserInfo and are stored inside their row's columns.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.model.QuizInfo.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 问答的回复（追问），按 userId、projectId、quizId 缓存；replyList 为一页回复
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuizReply extends Model implements Serializable {
    @Column
    @JsonProperty("replyId")
    private int replyId;
    @Column
    @JsonProperty("quizId")
    private int quizId;
    @Column
    @JsonProperty("content")
    private String content;
    @Column
    @JsonProperty("replyTime")
    private String replyTime;
    /**
     * The whole UserInfo object sits in one column flagged isJsonText; toUser below is stored the
     * same way.
     */
    @Column(isJsonText = true)
    @JsonProperty("user")
    private UserInfo user;
    @Column(isJsonText = true)
    @JsonProperty("toUser")
    private UserInfo toUser;
    @Column
    @JsonProperty("diggCount")
    private int diggCount;
    /**
     * Defaults to false when the key is missing.
     */
    @Column
    @JsonProperty("isDigg")
    private boolean isDigg;
    /**
     * Not a column: it only matters on a page object and is lost when a reply is saved and
     * reloaded.
     */
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonProperty("replyList")
    private List<QuizReply> replyList;
    /**
     * The column is named userId while the field is uid, so queries use userId.
     */
    @Column(name = "userId")
    private long uid;
    @Column
    private String projectId;

    public QuizReply() {
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getToUser() {
        return toUser;
    }

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<QuizReply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<QuizReply> replyList) {
        this.replyList = replyList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
