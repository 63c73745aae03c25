/*
 * One history entry read by Jackson and saved as a row; imgUrls is a String array kept as JSON
 * text in one column, and projectId has no JSON key and is set by the caller.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 签到页的历史记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History extends Model {

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("content")
    private String content;

    @Column(isJsonText = true)
    @JsonProperty("imgUrls")
    private String[] imgUrls;

    @Column
    private String projectId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
