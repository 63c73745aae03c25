/*
 * Jackson-mapped, serializable record with getters only. Unknown JSON keys are ignored, and fields
 * absent from the JSON keep their defaults: null for the strings and 0 for level.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 启动广告；level 最高的那条会显示
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertisement implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("picUrl")
    private String picUrl;

    @JsonProperty("url")
    private String url;

    @JsonProperty("level")
    private int level;

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }
}
