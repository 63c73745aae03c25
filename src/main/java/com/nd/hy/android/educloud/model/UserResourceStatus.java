/*
 * Learning status of one resource, filled from JSON and cached as an ActiveAndroid row. resId,
 * type and status come from JSON. catalogId, courseId, userId and projectId must be set before
 * saving so the cached row can be found again. type and status are stored as raw ints but read
 * back as enums through getType and getStatus.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 资源的学习状态，按 userId、projectId、courseId 缓存；type 为资源类型代码
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserResourceStatus extends Model {
    @Column
    @JsonProperty("resId")
    private String resId;
    @Column
    @JsonProperty("type")
    private int type;
    @Column
    @JsonProperty("status")
    private int status;
    @Column
    private String catalogId;
    @Column
    private String courseId;
    @Column
    private String userId;
    @Column
    private String projectId;

    public UserResourceStatus() {
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Takes the raw code; getType returns it converted to a ResourceType.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    /**
     * Converted on each call through ResourceType.valueOf.
     */
    public ResourceType getType() {
        return ResourceType.valueOf(type);
    }

    /**
     * Converted on each call; codes it does not know behave as ResourceStatus.valueOf defines.
     */
    public ResourceStatus getStatus() {
        return ResourceStatus.valueOf(status);
    }
}
