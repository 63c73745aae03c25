/*
 * Holds one page of the article list JSON as Jackson binds it: the counts plus the item list. It
 * is Serializable but not an ActiveAndroid Model, so it never becomes a table row itself; only its
 * PartyWorkItem entries can be saved.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 一页党建文章；searchCount 为搜索时的命中数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyWork implements Serializable {
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonProperty("searchCount")
    private int searchCount;
    /**
     * Null when the response has no items key, since Jackson then leaves the field unset.
     */
    @JsonProperty("items")
    private List<PartyWorkItem> items;

    public PartyWork() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public List<PartyWorkItem> getItems() {
        return items;
    }

    public void setItems(List<PartyWorkItem> items) {
        this.items = items;
    }
}
