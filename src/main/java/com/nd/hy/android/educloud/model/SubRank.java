/*
 * Leaderboard option parsed from JSON with typeId, name and enable mapped to keys of the same
 * names; unknown keys are skipped, and Serializable lets it be put in an Intent.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 项目开放的一种排行榜
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubRank implements Serializable {
    @JsonProperty("typeId")
    private int typeId;
    @JsonProperty("name")
    private String name;
    /**
     * A reply that omits this key leaves enable false, so it reads the same as disabled.
     */
    @JsonProperty("enable")
    private boolean enable;

    public SubRank() {
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
