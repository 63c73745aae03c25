/*
 * Jackson target for one ranking response; the entries come under the key rankPlanStudyItemList
 * and are built as DepartmentRank objects, while totalCount is read separately.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 部门排行的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartmentRankEntity {

    @JsonProperty("rankPlanStudyItemList")
    private List<DepartmentRank> rankPlanStudyItemList;

    /**
     * Server total, not the size of the list.
     */
    @JsonProperty("totalCount")
    private int totalCount;

    public List<DepartmentRank> getRankPlanStudyItemList() {
        return rankPlanStudyItemList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
