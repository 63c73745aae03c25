/*
 * Plain Jackson-mapped bean with a getter and setter for each field, so it can be filled from
 * JSON, where unknown keys are ignored, or field by field in code.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 地区（省、市、区县），由本地地区表转换而来
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfo {

    @JsonProperty("id")
    private String id;

    @JsonProperty("areaName")
    private String areaName;

    /**
     * Kept as a string id, compared as text and never parsed here.
     */
    @JsonProperty("parentId")
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
