/*
 * Department ranking page read by Jackson; totalCount and the list map to keys of the same names
 * and unknown keys are skipped. Nothing ties the two together, so the list length need not equal
 * totalCount, e.g. totalCount 45 with a list of 20 entries.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 部门内学员排名一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInDepartmentRankData {
    @JsonProperty("totalCount")
    private int totalCount;
    /**
     * Null when the key is absent.
     */
    @JsonProperty("userInDepartmentRankList")
    private List<UserInDepartmentRank> userInDepartmentRankList;

    public UserInDepartmentRankData() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserInDepartmentRank> getUserInDepartmentRankList() {
        return userInDepartmentRankList;
    }

    public void setUserInDepartmentRankList(List<UserInDepartmentRank> userInDepartmentRankList) {
        this.userInDepartmentRankList = userInDepartmentRankList;
    }
}
