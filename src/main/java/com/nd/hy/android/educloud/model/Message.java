/*
 * One message that is read from JSON and stored as an ActiveAndroid row. setStatus lets the caller
 * change the read state locally, and uid and projectId tag the row with its user and project.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 消息；status 1 为已读
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message extends Model {

    @Column
    @JsonProperty("msgId")
    private long msgId;

    @Column
    @JsonProperty("status")
    private int status;

    @Column
    @JsonProperty("content")
    private String content;

    /**
     * createTime is kept as the server's text.
     */
    @Column
    @JsonProperty("createTime")
    private String createTime;

    /**
     * The field is uid, but the column is named userId to match the models here that use that
     * column name.
     */
    @Column(name = "userId")
    private long uid;

    @Column
    private String projectId;

    public long getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
