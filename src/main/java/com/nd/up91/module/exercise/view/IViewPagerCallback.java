/*
 * A page asks its host pager to turn to the question at a position.
 */
package com.nd.up91.module.exercise.view;

/**
 * 题目页请求翻到指定题目
 */
public interface IViewPagerCallback {

    void scollTo(int position);
}
