/*
 * Generic Jackson page holder. The element type comes from the full generic type the caller gives
 * Jackson, listItems stays null when its key is missing, and totalCount stays 0.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 分页列表：本页的项和总数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListEntry<T> {

    @JsonProperty("listItems")
    private List<T> listItems;

    @JsonProperty("totalCount")
    private int totalCount;

    public List<T> getListItems() {
        return listItems;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
