/*
 * Carries one page of a plan's learner ranking as Jackson reads it, skipping unknown keys.
 * totalCount is read as its own value and is not derived from how many rows this page holds.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 计划的学员排名一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanStudyEntity {
    @JsonProperty("totalCount")
    private int totalCount;
    /**
     * Stays null, not an empty list, when the response has no rankPlanStudyItemList key.
     */
    @JsonProperty("rankPlanStudyItemList")
    private List<RankPlanStudyItem> rankPlanStudyItemList;

    public RankPlanStudyEntity() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RankPlanStudyItem> getRankPlanStudyItemList() {
        return rankPlanStudyItemList;
    }

    public void setRankPlanStudyItemList(List<RankPlanStudyItem> rankPlanStudyItemList) {
        this.rankPlanStudyItemList = rankPlanStudyItemList;
    }
}
