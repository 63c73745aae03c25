/*
 * Sub-column of a module: id and title are read from JSON keys of the same names, unknown keys are
 * ignored, and the class is Serializable, so instances can be put in an Intent or Bundle.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 模块下的子栏目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubNews implements Serializable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("title")
    private String title;

    public SubNews() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
