/*
 * Holds two addresses read from JSON, url and shareUrl, and can be stored as an ActiveAndroid row.
 * No key column is declared, so nothing here ties a saved row to a user or project.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 应用分享地址与二维码地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareUrl extends Model {
    @Column
    @JsonProperty("url")
    private String url;
    @Column
    @JsonProperty("shareUrl")
    private String shareUrl;

    public ShareUrl() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
