/*
 * The user's point summary as read from JSON. totalPoint is the point total, while totalCount and
 * items describe one page of PointItem entries. Both numbers default to 0, and items defaults to
 * null, when their keys are absent.
 */
package com.nd.hy.android.educloud.model;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 我的积分：总积分和积分明细的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinePoint implements Serializable {

    @JsonProperty("totalPoint")
    private int totalPoint;

    @JsonProperty("totalCount")
    private int totalCount;

    @JsonProperty("items")
    private List<PointItem> items;

    public int getTotalPoint() {
        return totalPoint;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<PointItem> getItems() {
        return items;
    }
}
