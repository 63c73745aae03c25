/*
 * Gives each dialog button a fixed label that getTitle returns for display.
 */
package com.nd.up91.module.exercise.model;

/**
 * 确认对话框中的按钮, 标题即按钮文字
 */
public enum ButtonAction {
    CONFIRM_COMMIT("确定"),
    CANCEL("取消"),
    SUBMIT_PAPER("交卷");

    private final String title;

    ButtonAction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
