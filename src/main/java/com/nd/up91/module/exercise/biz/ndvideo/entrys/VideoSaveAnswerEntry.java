/*
 * Reads one video question's grading result after its answers are saved, with the same shape as
 * ExerciseSaveAnswerEntry.
 */
package com.nd.up91.module.exercise.biz.ndvideo.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 保存视频内题目答案后服务器给出的一道题的判题结果(各子题 1 正确)
 */
public class VideoSaveAnswerEntry implements Serializable {
    @JsonProperty("QuestionId")
    private int questionId;

    /**
     * One int per sub-question, with 1 marking a correct one.
     */
    @JsonProperty("Results")
    private List<Integer> results;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public List<Integer> getResults() {
        return results;
    }

    public void setResults(List<Integer> results) {
        this.results = results;
    }
}
