/*
 * Carries one question's answer for upload, serialized by Jackson under the keys QuestionId,
 * CostSecond and Answers.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 上传的一道题的答案: 题目Id、用时(秒)与各子题答案
 */
public class UserAnswerResultEntry implements Serializable {
    @JsonProperty("QuestionId")
    private int questionId;

    /**
     * Whole seconds as an int; fractions are not representable.
     */
    @JsonProperty("CostSecond")
    private int costSecond;

    /**
     * One string per sub-question, as the class comment says; this class does not check the list
     * size against the question.
     */
    @JsonProperty("Answers")
    private List<String> answers;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
