package com.nd.hy.android.educloud.view.resource.doc;

import java.io.Serializable;

/**
 * One page of a document: its number (from 1) and where its image is.
 */
public class PageInfo implements Serializable {
    private int pageNumber;
    private String uri;

    public PageInfo() {
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
