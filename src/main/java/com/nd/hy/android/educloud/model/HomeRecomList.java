/*
 * Wraps the list of recommended hometown articles read from JSON. Unlike HomeArticleList, it has
 * no total count and is not Serializable.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 我的家乡推荐文章的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeRecomList {

    @JsonProperty("list")
    private List<HomeRecommendationItem> list;

    public List<HomeRecommendationItem> getList() {
        return list;
    }
}
