/*
 * Holds one page of hometown articles as Jackson reads it from JSON: the list of items plus a
 * total count. Unknown JSON keys are dropped rather than failing the read.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 我的家乡文章的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeArticleList implements Serializable {

    @JsonProperty("list")
    private List<HomeArticleListItem> list;

    /**
     * Read from totalCount and kept apart from the size of list; it stays 0 when the key is
     * absent.
     */
    @JsonProperty("totalCount")
    private int totalCount;

    public List<HomeArticleListItem> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
