/*
 * Abstract hooks the host app implements for notes, questions, saving failed requests and guide
 * dialogs. It is Serializable because both condition beans hold it, so subclasses need
 * serializable fields or must mark the rest transient.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.up91.core.datadroid.request.ReqWrapper;

import java.io.Serializable;

/**
 * 练习模块要求宿主提供的功能: 记笔记、提问答疑、离线保存请求、操作引导
 */
public abstract class INdExerciseRequire implements Serializable {

    public abstract void callAddNote(FragmentManager fm, String catalogId, String courseId);

    public abstract void callAddDisabuse(FragmentManager fm, String catalogId, String courseId);

    /** 网络请求失败时保存请求, 待联网后重发 */
    public abstract void offlineRequest(ReqWrapper reqWrapper, String url, String method);

    public abstract void showGuideDialog(FragmentManager fragmentManager, int viewId, View parentView, View shadowView);
}
