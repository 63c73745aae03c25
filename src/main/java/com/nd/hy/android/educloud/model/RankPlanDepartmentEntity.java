/*
 * Binds one page of department rankings for a plan: totalCount beside the rows of this page. It is
 * neither a Model nor Serializable, so it only carries the parsed response, while each
 * RankPlanDepartmentItem can be saved on its own.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 计划的部门排名一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankPlanDepartmentEntity {
    @JsonProperty("totalCount")
    private int totalCount;
    /**
     * Null when the key is missing.
     */
    @JsonProperty("rankPlanDepartmentItem")
    private List<RankPlanDepartmentItem> rankPlanDepartmentItem;

    public RankPlanDepartmentEntity() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RankPlanDepartmentItem> getRankPlanDepartmentItem() {
        return rankPlanDepartmentItem;
    }

    public void setRankPlanDepartmentItem(List<RankPlanDepartmentItem> rankPlanDepartmentItem) {
        this.rankPlanDepartmentItem = rankPlanDepartmentItem;
    }
}
