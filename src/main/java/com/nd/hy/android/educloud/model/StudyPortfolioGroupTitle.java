/*
 * Header of a portfolio group: styled title text plus the group type, with an expanded flag that
 * starts false. Each new group is therefore collapsed until setExpanded(true) is called.
 */
package com.nd.hy.android.educloud.model;

import android.text.SpannableStringBuilder;

/**
 * 学习档案一组的标题；type 0 课程、1 考试、2 计划
 */
public class StudyPortfolioGroupTitle {
    /**
     * The constructor keeps the caller's builder itself, not a copy, so later edits to it change
     * this title.
     */
    private SpannableStringBuilder titleBuilder;
    private int type;
    private boolean expanded;

    public StudyPortfolioGroupTitle(SpannableStringBuilder titleBuilder, int type) {
        this.titleBuilder = titleBuilder;
        this.type = type;
    }

    public SpannableStringBuilder getTitleBuilder() {
        return titleBuilder;
    }

    public int getType() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
