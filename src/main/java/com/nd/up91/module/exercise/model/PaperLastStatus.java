/*
 * Plain holder of the earlier attempt's status and counts, with no annotations. Paper stores it
 * through Gson, so each field name becomes a JSON key in the paperLastStatus column, and renaming
 * a field leaves already stored values unread as 0.
 */
package com.nd.up91.module.exercise.model;

import java.io.Serializable;

/**
 * 上次作答情况: 状态(0 未做, 1 做到一半, 2 已交卷)与上次的题目数、作答数、正确数
 */
public class PaperLastStatus implements Serializable {
    /**
     * Range 0 to 2, per the class comment; nothing here enforces it.
     */
    private int lastStatus;
    private int lastTotalCnt;
    private int lastDoneCnt;
    private int lastRightCnt;

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public int getLastTotalCnt() {
        return lastTotalCnt;
    }

    public void setLastTotalCnt(int lastTotalCnt) {
        this.lastTotalCnt = lastTotalCnt;
    }

    public int getLastDoneCnt() {
        return lastDoneCnt;
    }

    public void setLastDoneCnt(int lastDoneCnt) {
        this.lastDoneCnt = lastDoneCnt;
    }

    public int getLastRightCnt() {
        return lastRightCnt;
    }

    public void setLastRightCnt(int lastRightCnt) {
        this.lastRightCnt = lastRightCnt;
    }
}
