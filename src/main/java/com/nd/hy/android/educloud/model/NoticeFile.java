/*
 * Names one attachment of a notice by its file name only, read from the fileName key. It is
 * Serializable and has a setter, so it can also be built in code.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 通知的附件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeFile implements Serializable {
    @JsonProperty("fileName")
    private String fileName;

    public NoticeFile() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
