/*
 * Plain holder, not bound to JSON, for a chosen video's id, file name and type; all three are
 * strings and stay null until their setters run.
 */
package com.nd.hy.android.educloud.model;

/**
 * 选中的视频文件：文件名与清晰度类型
 */
public class VideoUrlInfo {
    private String videoId;
    private String fileName;
    private String videoType;

    public VideoUrlInfo() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
