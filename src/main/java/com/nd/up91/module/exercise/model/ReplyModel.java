package com.nd.up91.module.exercise.model;

/**
 * 作答方式: NORMAL 作答后停留本题, DONE_NEXT 作答后跳到下一题
 */
public enum ReplyModel {
    NORMAL,
    DONE_NEXT
}
