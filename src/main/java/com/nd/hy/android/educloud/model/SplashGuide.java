/*
 * Holds three int values given to the constructor and exposed only through getters, so a page does
 * not change after it is built. picUrl is an int despite its name.
 */
package com.nd.hy.android.educloud.model;

/**
 * 引导页的一页：图片与文字都是本地资源 id
 */
public class SplashGuide {
    private int picUrl;
    private int description;
    private int details;

    public SplashGuide(int picUrl, int description, int details) {
        this.picUrl = picUrl;
        this.description = description;
        this.details = details;
    }

    public int getPicUrl() {
        return picUrl;
    }

    public int getDescription() {
        return description;
    }

    public int getDetails() {
        return details;
    }
}
