/*
 * Groups the earlier answers of one question by its Id, one UserResultAnswerEntry per
 * sub-question.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 上次作答中一道题的结果
 */
public class UserResultEntry implements Serializable {
    @JsonProperty("QuestionId")
    private int questionId;

    /**
     * Null when the reply has no Answers key.
     */
    @JsonProperty("Answers")
    private List<UserResultAnswerEntry> answers;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public List<UserResultAnswerEntry> getAnswers() {
        return answers;
    }

    public void setAnswers(List<UserResultAnswerEntry> answers) {
        this.answers = answers;
    }
}
