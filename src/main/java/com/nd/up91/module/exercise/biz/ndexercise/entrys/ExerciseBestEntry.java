/*
 * Holds a user's best result on an exercise as three counts read by Jackson from the capitalized
 * JSON keys TotalCount, DoneCount and CorrectCount; any key missing from the JSON leaves its int
 * at 0. toPaperStatic copies the counts into the module's PaperStatic model, renaming correctCount
 * to rightCnt, so the result can be handed to Paper.setBestScore.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.model.PaperStatic;
import java.io.Serializable;

/**
 * 练习的最好成绩
 */
public class ExerciseBestEntry implements Serializable {
    @JsonProperty("TotalCount")
    private int totalCount;

    @JsonProperty("DoneCount")
    private int doneCount;

    @JsonProperty("CorrectCount")
    private int correctCount;

    /**
     * Builds a new PaperStatic on each call rather than caching one, so changes to this entry
     * after the call do not reach an earlier result.
     */
    public PaperStatic toPaperStatic() {
        PaperStatic paperStatic = new PaperStatic();
        paperStatic.setTotalCnt(totalCount);
        paperStatic.setDoneCnt(doneCount);
        paperStatic.setRightCnt(correctCount);
        return paperStatic;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }
}
