/*
 * Stores a reply draft as an ActiveAndroid row, with replyId, content and uid each mapped to a
 * JSON key of the same name. replyId is a String while uid is a long, so a lookup by replyId
 * compares text, not a number.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 回复草稿，按 uid 与 replyId 存在本地
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplySketch extends Model {
    @Column
    @JsonProperty("replyId")
    private String replyId;
    @Column
    @JsonProperty("content")
    private String content;
    @Column
    @JsonProperty("uid")
    private long uid;

    public ReplySketch() {
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
