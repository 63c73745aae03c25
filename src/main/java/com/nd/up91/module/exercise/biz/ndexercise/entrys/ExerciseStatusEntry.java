/*
 * Holds one exercise's status and its total, done and correct counts as mapped by Jackson from the
 * Status, TotalCount, DoneCount and CorrectCount keys. Two converters copy the counts into model
 * objects: one includes the status and one leaves it out. It is Serializable, so it can be passed
 * or stored as a whole.
 */
package com.nd.up91.module.exercise.biz.ndexercise.entrys;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.model.PaperLastStatus;
import com.nd.up91.module.exercise.model.PaperStatic;

import java.io.Serializable;

public class ExerciseStatusEntry implements Serializable {

    @JsonProperty("Status")
    private int status;
    @JsonProperty("TotalCount")
    private int totalCount;
    @JsonProperty("DoneCount")
    private int doneCount;
    @JsonProperty("CorrectCount")
    private int correctCount;

    /**
     * Copies all four values into the "last" fields. For example, Status 2, TotalCount 10,
     * DoneCount 7 and CorrectCount 5 give lastStatus 2, lastTotalCnt 10, lastDoneCnt 7 and
     * lastRightCnt 5.
     */
    public PaperLastStatus toPaperLastStatus() {
        PaperLastStatus lastStatus = new PaperLastStatus();
        lastStatus.setLastStatus(status);
        lastStatus.setLastTotalCnt(totalCount);
        lastStatus.setLastDoneCnt(doneCount);
        lastStatus.setLastRightCnt(correctCount);
        return lastStatus;
    }

    /**
     * Drops the status and keeps only the three counts. The same example gives totalCnt 10,
     * doneCnt 7 and rightCnt 5.
     */
    public PaperStatic toPaperStatic() {
        PaperStatic paperStatic = new PaperStatic();
        paperStatic.setTotalCnt(totalCount);
        paperStatic.setDoneCnt(doneCount);
        paperStatic.setRightCnt(correctCount);
        return paperStatic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
