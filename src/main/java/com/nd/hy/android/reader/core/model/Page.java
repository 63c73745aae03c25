package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

/**
 * 文档的一页: its number and the address of its image, relative to the document uri.
 */
public class Page implements Serializable {

    private int mNumber;

    private String mPageUrl = "";

    public Page() {
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }
}
