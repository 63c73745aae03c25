/*
 * Maps each answer-sheet state to a status icon and a number-background selector drawable.
 */
package com.nd.up91.module.exercise.model;

import com.nd.up91.module.exercise.R;

import java.io.Serializable;

public enum AnswerState implements Serializable{
    /**
     * NONE alone has 0 as its icon id; HIDE shows the done icon on the same background as NONE,
     * while RIGHT and WRONG have their own backgrounds.
     */
    NONE(0, R.drawable.answer_sheet_item_selector), 
    RIGHT(R.drawable.ic_answer_sheet_right, R.drawable.answer_sheet_item_right_selector), 
    WRONG(R.drawable.ic_answer_sheet_wrong, R.drawable.answer_sheet_item_wrong_selector),
    HIDE(R.drawable.ic_answer_sheet_done, R.drawable.answer_sheet_item_selector);
    /**
     * 答题状态图标
     */
    private final int resId;
    /**
     * 编号背景/选择状态图标
     */
    private final int bgResId;

    AnswerState(int resId, int bgResId) {
        this.resId = resId;
        this.bgResId = bgResId;
    }
    /**
     * 是否有用户答案
     */
    public boolean hasUserAnswer(){
        // True for RIGHT, WRONG and HIDE.
        return (this != NONE);
    }
    /**
     * 答题状态图标资源 id
     */
    public int getResId() {
        return resId;
    }
    /**
     * 编号背景/选择状态图标资源 id
     */
    public int getBgResId() {
        return bgResId;
    }
}
