/*
 * Jackson reads items into a two-level tree of area nodes, each with an int id and a title, and
 * the whole tree is kept in the items column of a single row, so finding one area means loading
 * and walking the full list. projectId is the only other column and is set by the caller.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的家乡的地区树（一级地区和下级地区），以 JSON 文本存在一行里
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeAreaNew extends Model {

    /**
     * collection and element name ArrayList and ItemsBean for the stored text; ChildrenBean lists
     * sit inside each item's own JSON.
     */
    @Column(collection = ArrayList.class, element = ItemsBean.class, isJsonText = true)
    @JsonProperty("items")
    private List<ItemsBean> items;

    @Column
    private String projectId;

    /**
     * 一级地区
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ItemsBean {

        @JsonProperty("id")
        private int id;

        @JsonProperty("title")
        private String title;

        /**
         * Null when the JSON has no children key.
         */
        @JsonProperty("children")
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * 下级地区
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ChildrenBean {

            @JsonProperty("id")
            private int id;

            @JsonProperty("title")
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
