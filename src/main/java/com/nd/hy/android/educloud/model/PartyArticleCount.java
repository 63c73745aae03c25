/*
 * Wraps the per-month article counts read from the monthCounts key as a list of
 * PartyArticleMonthCount. The list is null when the key is missing, and the setter can replace it.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 党建文章按月的篇数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyArticleCount {
    @JsonProperty("monthCounts")
    private List<PartyArticleMonthCount> monthCounts;

    public PartyArticleCount() {
    }

    public List<PartyArticleMonthCount> getMonthCounts() {
        return monthCounts;
    }

    public void setMonthCounts(List<PartyArticleMonthCount> monthCounts) {
        this.monthCounts = monthCounts;
    }
}
