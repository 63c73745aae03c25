package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 启动广告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertisement implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("picUrl")
    private String picUrl;

    @JsonProperty("url")
    private String url;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
