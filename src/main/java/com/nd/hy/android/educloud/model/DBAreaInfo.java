/*
 * A row of the local area table, filled by Jackson from JSON keys of the same names and read and
 * written through plain accessors; all IDs are kept as strings, not numbers.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 本地地区表的一行：省的 parentId 为空
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DBAreaInfo extends Model {

    @Column
    @JsonProperty("areaId")
    private String areaId;

    @Column
    @JsonProperty("areaName")
    private String areaName;

    /**
     * A String, so a row with no parent can hold null here.
     */
    @Column
    @JsonProperty("parentId")
    private String parentId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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
