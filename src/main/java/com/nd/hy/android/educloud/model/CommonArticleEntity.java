/*
 * Jackson-mapped page of articles plus the total across pages; commonArticles stays null if its
 * key is missing, and totalCount stays 0.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 文章列表的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonArticleEntity {

    @JsonProperty("commonArticles")
    private List<CommonArticleNew> commonArticles;

    @JsonProperty("totalCount")
    private int totalCount;

    public List<CommonArticleNew> getCommonArticles() {
        return commonArticles;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
