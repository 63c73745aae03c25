package com.nd.up91.module.exercise.model;

/**
 * 答案显示方式: NORMAL 交卷后才显示答案, DONE_SHOW 作答后立即显示
 */
public enum AnswerShowModel {
    NORMAL,
    DONE_SHOW
}
