/*
 * Pairs a group type code with that group's entries; the list is wildcard-typed, so callers cast
 * each element according to the type.
 */
package com.nd.hy.android.educloud.model;

import java.util.List;

/**
 * 学习档案一组的子项；type 0 课程、1 考试、2 计划
 */
public class StudyPortfolioChild {
    private int type;
    private List<?> items;

    public StudyPortfolioChild(int type, List<?> items) {
        this.type = type;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public List<?> getItems() {
        return items;
    }
}
