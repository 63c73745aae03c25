/*
 * Upload reply: storageId and fileUrl are read from JSON keys of the same names, and unknown keys
 * are ignored. index starts at 0 and is set through setIndex.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 上传文件的返回；index 为本地给的序号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadFileBackInfo {
    @JsonProperty("storageId")
    private int storageId;
    @JsonProperty("fileUrl")
    private String fileUrl;
    private int index;

    public UploadFileBackInfo() {
    }

    public int getStorageId() {
        return storageId;
    }

    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
