/*
 * A download record kept in the local database: no field has a JSON key, and callers fill it
 * through setters and read it back through getters. Each record ties a downloadId and
 * downloadStatus to the user, project, course, catalog, unit and resource the file belongs to.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 本地下载记录：一个课程资源的一次下载（DownloadManagerPro 的下载 ID、状态、清晰度等）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadInfo extends Model {

    /**
     * userId is a String here, while other rows in this package store the user as a long.
     */
    @Column
    private String userId;

    @Column
    private String projectId;

    @Column
    private String courseId;

    @Column
    private String courseTitle;

    /**
     * courseType has a getter but no setter, so it stays 0 unless the row was loaded from the
     * table with a value in it.
     */
    @Column
    private int courseType;

    @Column
    private String catalogId;

    @Column
    private String catalogTitle;

    @Column
    private String parentTitle;

    @Column
    private String unitId;

    @Column
    private String resourceId;

    /**
     * Stored as an int; getResourceTypeEnum converts it when read.
     */
    @Column
    private int resourceType;

    @Column
    private String selectionId;

    @Column
    private String title;

    /**
     * thumbnailPic also has only a getter, so a new record keeps it null unless loaded from the
     * table.
     */
    @Column
    private String thumbnailPic;

    @Column
    private String quality;

    @Column
    private long downloadId;

    @Column
    private int downloadStatus;

    /**
     * Free-form text kept with the record; nothing here reads it.
     */
    @Column
    private String extraInfo;

    /**
     * Set apart from downloadStatus; the two are written independently and nothing here keeps them
     * in step.
     */
    @Column
    private boolean isFinished;

    /**
     * The only public field; it can be written directly or through setDownloadUrl.
     */
    @Column
    public String downloadUrl;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Converts the stored int through ResourceType.valueOf(int); what comes back for an unknown
     * number depends on that method.
     */
    public ResourceType getResourceTypeEnum() {
        return ResourceType.valueOf(resourceType);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Named getIsFinished rather than isFinished, so a bean-style lookup sees a property called
     * isFinished.
     */
    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }
}
