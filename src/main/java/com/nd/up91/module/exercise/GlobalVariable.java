/*
 * Keeps the current exercise scene and its widgets in public static fields that strategies and
 * screens read and write directly, so any of them may be null until some code sets it.
 */
package com.nd.up91.module.exercise;

import android.widget.Button;

import com.nd.up91.module.exercise.biz.ndexam.views.NdExamFootView;
import com.nd.up91.module.exercise.biz.ndexercise.views.NdExerciseFootView;
import com.nd.up91.module.exercise.view.widget.TimerView;

/**
 * 当前做题场景及其界面部件, 供各策略与界面之间共用. 每个新场景开始时清空.
 */
public class GlobalVariable {

    /** 当前做题场景 */
    public static ExerciseScene currentScene;

    /** 考试倒计时 */
    public static TimerView examTimer;

    /** 考试底部栏 */
    public static NdExamFootView examFooterView;

    /** 练习底部栏 */
    public static NdExerciseFootView footView;

    /** 视频内题目的提交按钮 */
    public static Button footCommitButton;

    /** 视频内题目的"下一题"按钮 */
    public static Button headRightButton;

    /**
     * Nulls all six fields; as statics they would otherwise keep the last scene's views reachable
     * after that screen is gone.
     */
    public static void initGlobalVariable() {
        currentScene = null;
        examTimer = null;
        examFooterView = null;
        footView = null;
        footCommitButton = null;
        headRightButton = null;
    }
}
