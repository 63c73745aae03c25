/*
 * Pairs one sub-question's earlier answer with its grading flag, read from JSON by Jackson.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 上次作答中一个子题的答案与结果(1 正确)
 */
public class UserResultAnswerEntry implements Serializable {
    @JsonProperty("Answer")
    private String answer;

    /**
     * Left at 0 when Result is absent; only 1 is marked as correct.
     */
    @JsonProperty("Result")
    private int result;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
