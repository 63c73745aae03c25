/*
 * One notice in a list, read from JSON and stored as an ActiveAndroid row. The caller sets userId
 * and projectId after parsing. The read flag comes from the server, but setRead lets code change
 * it on the object, so a stored row can differ from what the server last sent.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 系统通知列表项，按 userId、projectId 缓存；read 在本地标记已读
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeItem extends Model {
    @Column
    @JsonProperty("noticeId")
    private int noticeId;
    @Column
    @JsonProperty("title")
    private String title;
    @Column
    @JsonProperty("createTime")
    private String createTime;
    /**
     * A primitive boolean, so a response without the read key parses as false.
     */
    @Column
    @JsonProperty("read")
    private boolean read;
    /**
     * Unlike Message and Note, this field is itself named userId, so the column gets that name
     * without an explicit name attribute.
     */
    @Column
    private long userId;
    @Column
    private String projectId;

    public NoticeItem() {
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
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
