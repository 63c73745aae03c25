/*
 * Holds one document's title, type, base URI, ordered page list and id. The type starts as UNKNOW
 * and the URI as an empty string until set. The page list is returned directly, so callers that
 * modify it modify the document.
 */
package com.nd.hy.android.reader.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源
 *
 */
public class Document implements Serializable {

    //资源类型
    public enum Type implements Serializable {
        //pdf
        PDF,
        //文档
        HTML,
        //图片
        IMAGE,
        //未知
        UNKNOW
    }

    //名称
    private String mTitle;
    //资源类型
    private Type mDocType = Type.UNKNOW;
    //资源地址
    private String mDocUri = "";
    //页面列表
    private List<Page> mPageList = new ArrayList<>();
    //id
    private String mId;

    public Document(String title) {
        this.mTitle = title;
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDocType(Type type) {
        mDocType = type;
    }

    public Type getDocType() {
        return mDocType;
    }

    public void addPage(Page page) {
        mPageList.add(page);
    }

    public List<Page> getPageList() {
        return mPageList;
    }

    public void setDocUri(String docUri) {
        mDocUri = docUri;
    }

    public String getDocUri() {
        return mDocUri;
    }

    /**
     * With no id set (null or empty), the id is derived as URI followed by title. For example, URI
     * "doc/" and title "a" give "doc/a". It is then cached, so later URI or title changes leave it
     * unchanged.
     */
    public String getId() {
        if (TextUtils.isEmpty(mId)) {
            mId = mDocUri + mTitle;
        }
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }
}
