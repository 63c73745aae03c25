/*
 * Stores one document's required time keyed by its ID; neither field carries a @JsonProperty, so
 * callers fill both through setters.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 文档需要的学习时长（秒），按文档 ID 存
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNeedTime extends Model {

    /**
     * The field docId maps to the column documentId.
     */
    @Column(name = "documentId")
    private String docId;

    @Column
    private int needTime;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getNeedTime() {
        return needTime;
    }

    public void setNeedTime(int needTime) {
        this.needTime = needTime;
    }
}
