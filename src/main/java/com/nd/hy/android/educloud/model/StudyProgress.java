/*
 * ActiveAndroid row holding playback progress for one user, course and resource; each @Column
 * field becomes a column, and save and delete come from Model. The five-argument constructor fixes
 * the identity and the length. The positions, page, duration and new-play flag start at 0 or false
 * and are set afterwards through the setters.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * 本地的学习进度记录，上报成功后删除；位置与长度以秒计
 */
public class StudyProgress extends Model {
    @Column
    private String userId;
    /**
     * userId and courseId are strings here, while some other cached models key on numbers, so
     * queries on this table must compare string values.
     */
    @Column
    private String courseId;
    @Column
    private int baseResourceId;
    @Column
    private int baseResourceType;
    @Column
    private long resourceLength;
    @Column
    private long startPlayPosition;
    @Column
    private long curPlayPosition;
    @Column
    private int currentPage;
    @Column
    private int duration;
    /**
     * playId is only read in this class: a row loaded from the table gets it from its column, and
     * a new object holds 0.
     */
    @Column
    private int playId;
    /**
     * Defaults to false until setNewPlay is called.
     */
    @Column
    private boolean newPlay;

    /**
     * ActiveAndroid builds rows through this no-argument constructor when it loads query results.
     */
    public StudyProgress() {
    }

    public StudyProgress(String userId, String courseId, int baseResourceId, int baseResourceType, long resourceLength) {
        this.userId = userId;
        this.courseId = courseId;
        this.baseResourceId = baseResourceId;
        this.baseResourceType = baseResourceType;
        this.resourceLength = resourceLength;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getBaseResourceId() {
        return baseResourceId;
    }

    public void setBaseResourceId(int baseResourceId) {
        this.baseResourceId = baseResourceId;
    }

    public int getBaseResourceType() {
        return baseResourceType;
    }

    public void setBaseResourceType(int baseResourceType) {
        this.baseResourceType = baseResourceType;
    }

    public long getResourceLength() {
        return resourceLength;
    }

    public void setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
    }

    public long getStartPlayPosition() {
        return startPlayPosition;
    }

    public void setStartPlayPosition(long startPlayPosition) {
        this.startPlayPosition = startPlayPosition;
    }

    public long getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(long curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayId() {
        return playId;
    }

    public boolean isNewPlay() {
        return newPlay;
    }

    public void setNewPlay(boolean newPlay) {
        this.newPlay = newPlay;
    }
}
