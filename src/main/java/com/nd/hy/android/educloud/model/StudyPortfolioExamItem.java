/*
 * Exam entry parsed by Jackson; examId and examTitle map to keys of the same names and unknown
 * keys are ignored. If a key is absent, examId stays 0 and examTitle stays null.
 */
package com.nd.hy.android.educloud.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 学习档案里的考试
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyPortfolioExamItem {
    @JsonProperty("examId")
    private int examId;
    @JsonProperty("examTitle")
    private String examTitle;

    public StudyPortfolioExamItem() {
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }
}
