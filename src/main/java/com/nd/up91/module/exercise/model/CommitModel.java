package com.nd.up91.module.exercise.model;

/**
 * 提交方式: NORMAL 整卷提交, SINGLE 逐题提交
 */
public enum CommitModel {
    NORMAL,
    SINGLE
}
