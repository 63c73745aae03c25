package com.nd.hy.screen.common;

/**
 * 显示模式 of the video-with-slides screen: video only, slides only, or both side by side.
 */
public enum ShowMode {
    NULL(0),
    VIDEO(1),
    DOCUMENT(2),
    MIXUP(3);

    private final int mValue;

    ShowMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
