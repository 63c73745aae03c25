/*
 * Carries one page of the department-internal plan ranking as Jackson reads it, and unknown JSON
 * keys are skipped rather than failing the parse. totalCount arrives as its own value and is not
 * computed from the size of the list on this page.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 计划的部门内排名一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanIntraEntity {
    @JsonProperty("totalCount")
    private int totalCount;
    /**
     * Stays null, not an empty list, when the response has no rankPlanIntraItemList key.
     */
    @JsonProperty("rankPlanIntraItemList")
    private List<RankPlanIntraItem> rankPlanIntraItemList;

    public RankPlanIntraEntity() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RankPlanIntraItem> getRankPlanIntraItemList() {
        return rankPlanIntraItemList;
    }

    public void setRankPlanIntraItemList(List<RankPlanIntraItem> rankPlanIntraItemList) {
        this.rankPlanIntraItemList = rankPlanIntraItemList;
    }
}
