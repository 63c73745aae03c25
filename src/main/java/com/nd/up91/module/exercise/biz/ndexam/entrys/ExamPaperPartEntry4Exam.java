/*
 * Same JSON shape as ExamPaperPartEntry, yet a separate type with no shared supertype, so code
 * that handles both kinds of paper part has to read each one on its own.
 */
package com.nd.up91.module.exercise.biz.ndexam.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 考试(v1 接口)试卷的一个部分: 标题与题目Id
 */
public class ExamPaperPartEntry4Exam implements Serializable {
    @JsonProperty("Title")
    private String title;

    @JsonProperty("QuestionIds")
    private List<Integer> questionIds;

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
