/*
 * Model of one paper section kept inside Paper's structure list and written by Gson under the
 * field names title and questionIds, so renaming a field changes the stored JSON.
 */
package com.nd.up91.module.exercise.model;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷结构: 一个大题(部分)的标题与它的题目Id
 */
public class PaperStructure implements Serializable {
    private String title;
    private List<Integer> questionIds;

    public PaperStructure() {
    }

    /**
     * Keeps the given list reference as is; later changes to that list show up here and in Paper's
     * serialized structure.
     */
    public PaperStructure(String title, List<Integer> questionIds) {
        this.title = title;
        this.questionIds = questionIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
    }
}
