/*
 * Request body for changing a discussion, written by Jackson from the annotated fields; it has
 * setters only, and quizId is the one identifier it carries.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改讨论的请求体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditDiscussInfo {

    @JsonProperty("content")
    private String content;

    /**
     * A separate flag from title, so a body can carry a title while saying it was not edited; both
     * are sent as given.
     */
    @JsonProperty("editTitle")
    private boolean editTitle;

    /**
     * A concrete ArrayList, unlike the List in CreateDiscussInfo.
     */
    @JsonProperty("imgStorageIds")
    private ArrayList<Integer> imgStorageIds;

    @JsonProperty("quizId")
    private int quizId;

    @JsonProperty("title")
    private String title;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditTitle(boolean editTitle) {
        this.editTitle = editTitle;
    }

    public void setImgStorageIds(ArrayList<Integer> imgStorageIds) {
        this.imgStorageIds = imgStorageIds;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
