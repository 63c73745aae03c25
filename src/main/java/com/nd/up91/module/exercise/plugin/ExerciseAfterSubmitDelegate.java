/*
 * Base for whoever launches an after-submit plugin. It holds the launching Fragment, and
 * subclasses supply the Context and FragmentManager the plugin needs and decide how finish ends
 * it.
 */
package com.nd.up91.module.exercise.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 交卷后插件的发起方代理: 提供插件所需的上下文与 FragmentManager, 以及结束插件的方式
 */
public abstract class ExerciseAfterSubmitDelegate {

    /**
     * Set once in the constructor and protected so subclasses can derive their context and manager
     * from it.
     */
    protected final Fragment fragment;

    public ExerciseAfterSubmitDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract void finish();
}
