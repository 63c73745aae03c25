/*
 * A single image as an id and a URL read from JSON. It is Serializable with a fixed version id,
 * and unlike the read-only models beside it, it has setters for both fields so it can also be
 * built in code.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 讨论里的一张图片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("imageId")
    private int imageId;

    @JsonProperty("url")
    private String url;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
