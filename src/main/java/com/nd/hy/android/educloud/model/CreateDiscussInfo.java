/*
 * Write-only request body: every field has a setter and none has a getter, and Jackson writes the
 * annotated fields under the keys shown, so renaming a Java field does not change the JSON.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 发起讨论的请求体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateDiscussInfo {

    /**
     * Primitive ints go out as 0 when never set, not left out.
     */
    @JsonProperty("boardId")
    private int boardId;

    @JsonProperty("catalogId")
    private int catalogId;

    @JsonProperty("content")
    private String content;

    @JsonProperty("courseId")
    private String courseId;

    /**
     * Stays null if never set, and Jackson writes it as null unless the mapper skips nulls.
     */
    @JsonProperty("imgStorageIds")
    private List<Integer> imgStorageIds;

    @JsonProperty("title")
    private String title;

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImgStorageIds(List<Integer> imgStorageIds) {
        this.imgStorageIds = imgStorageIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
