/*
 * One page of notice items from the items key, together with totalCount, read from JSON. The
 * setters let code build or replace a page. When their keys are missing, the list is null and the
 * count is 0.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 一页系统通知及总数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeEntity {
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonProperty("items")
    private List<NoticeItem> items;

    public NoticeEntity() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<NoticeItem> getItems() {
        return items;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }
}
