/*
 * Jackson target for one page of history: items are built as History objects, which are also
 * database rows, while this wrapper is not a Model and has no table.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 历史记录的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryEntry {

    @JsonProperty("items")
    private List<History> items;

    @JsonProperty("totalCount")
    private int totalCount;

    public List<History> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
