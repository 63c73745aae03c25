package com.nd.hy.android.reader.core.model;

/**
 * 缩放方式
 */
public enum ScaleMode {
    /** 适应宽度 */
    FIT_WIDTH,
    /** 适应高度 */
    FIT_HEIGHT,
    /** 整页 */
    FIT_PAGE
}
