package com.nd.hy.android.reader.core.model;

/**
 * 翻页方式
 */
public enum ViewMode {
    /** 单页 */
    SINGLE_PAGE,
    /** 连续滚动 */
    CONTINUOUS
}
