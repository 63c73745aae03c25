/*
 * Ranking page parsed from JSON: totalCount and rankPlanStudyItemList map to keys of the same
 * names, and unknown keys are skipped. The list is null when its key is absent, and nothing here
 * ties its length to totalCount.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 学员排名一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRankEntity {
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonProperty("rankPlanStudyItemList")
    private List<UserRank> rankPlanStudyItemList;

    public UserRankEntity() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserRank> getRankPlanStudyItemList() {
        return rankPlanStudyItemList;
    }

    public void setRankPlanStudyItemList(List<UserRank> rankPlanStudyItemList) {
        this.rankPlanStudyItemList = rankPlanStudyItemList;
    }
}
