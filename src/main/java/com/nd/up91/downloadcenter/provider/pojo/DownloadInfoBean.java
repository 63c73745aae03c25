package com.nd.up91.downloadcenter.provider.pojo;

import java.io.Serializable;

/**
 * What the download centre tells about one download: the resource it belongs to, its download id,
 * how far it got (0 to 100) and the name of the file it writes.
 */
public class DownloadInfoBean implements Serializable {

    private String resourceId;
    private long downloadId;
    private float processPercent;
    private String fileName;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public float getProcessPercent() {
        return processPercent;
    }

    public void setProcessPercent(float processPercent) {
        this.processPercent = processPercent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
