/*
 * Result page activity with empty creation hooks and a layout id of 0; it draws and loads nothing
 * itself.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;

import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;

/**
 * 考试结果页面
 */
public class ScoreActivity extends ExerciseBaseActivity {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

}
