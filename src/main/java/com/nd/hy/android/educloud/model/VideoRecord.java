/*
 * Wraps one record string read from the JSON key of the same name; the string is kept unparsed and
 * is null when the key is missing.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 视频学习记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoRecord {
    @JsonProperty("record")
    private String record;

    public VideoRecord() {
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
