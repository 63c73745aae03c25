/*
 * Persisted snapshot of a queued HTTP request, covering url, method, content, headers and body,
 * tied to a user and a project. build captures these fields, splits the headers into two parallel
 * lists of names and values, and stamps the creation time. sendTime is a counter that goes up by
 * one on each addSendTime call.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.client.Header;

public class OfflineRequest extends Model implements Serializable {
    @Column
    private String url;
    @Column
    private String method;
    @Column
    private String content;
    /**
     * The two header lists are parallel: index i of each forms one header, so they must be changed
     * together.
     */
    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    private ArrayList<String> headerKeys;
    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    private ArrayList<String> headerValues;


    @Column
    private String body;

    /**
     * Starts at 0 on a new object, and only addSendTime changes it; the higher count reaches the
     * database only after a save.
     */
    @Column
    private int sendTime;


    @Column(name = "userId")
    private String userId;
    @Column
    private Date createTime;

    @Column
    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Must match the column name given to userId above, because OfflineRequestDao filters on this
     * constant.
     */
    public static final String DB_UID = "userId";

    /**
     * Leaves projectId null until setProjectId is called. A null header list yields two empty
     * lists, and duplicate header names are kept as separate entries in their original order.
     */
    public static OfflineRequest build(String uid,String url, String content, String method, List<Header> headers, String body) {
        OfflineRequest entity = new OfflineRequest();
        entity.userId = uid;
        entity.url = url;
        entity.content = content;
        entity.method = method;
        // Taken from the device clock at the moment build runs, not when the request is sent.
        entity.createTime = Calendar.getInstance().getTime();
        entity.headerKeys = new ArrayList<String>();
        entity.headerValues = new ArrayList<String>();
        entity.body = body;
        if (headers != null) {
            for (Header header : headers) {
                entity.headerKeys.add(header.getName());
                entity.headerValues.add(header.getValue());
            }
        }

        return entity;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getHeaderKeys() {
        return headerKeys;
    }

    public ArrayList<String> getHeaderValues() {
        return headerValues;
    }

    public String getUserId() {
        return userId;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void addSendTime() {
        sendTime++;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Leaves createTime and projectId out of the text.
        return "OfflineRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", content='" + content + '\'' +
                ", headerKeys=" + headerKeys +
                ", headerValues=" + headerValues +
                ", userId='" + userId + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
