/*
 * Plain holder for one image cell, not bound to JSON. It has both a string url and an Android Uri;
 * which one is filled is up to the caller. Every int field starts at 0, so a new instance has the
 * add-button type until setType changes it.
 */
package com.nd.hy.android.educloud.model;

import android.net.Uri;

/**
 * 编辑页上的一张图片：type 0 为添加按钮；comefromWhere 1 本地新选、2 已上传
 */
public class UploadImageInfo {
    private int type;
    /**
     * Starts at 0, which is neither 1 nor 2, until setComefromWhere is called.
     */
    private int comefromWhere;
    private String url;
    private Uri uri;
    private int imageId;

    public UploadImageInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getComefromWhere() {
        return comefromWhere;
    }

    public void setComefromWhere(int comefromWhere) {
        this.comefromWhere = comefromWhere;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
