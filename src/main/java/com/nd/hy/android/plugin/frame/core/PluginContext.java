/*
 * Passes each call through to the IPluginApplication given at construction, reading the host's
 * state at call time instead of copying it.
 */
package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;

/**
 * 插件上下文: what a plugin reaches of the app hosting it.
 */
public class PluginContext {

    private final IPluginApplication mApplication;

    public PluginContext(IPluginApplication application) {
        mApplication = application;
    }

    /**
     * The hosting app, cast to the caller's type (e.g. ReaderPlayer).
     */
    @SuppressWarnings("unchecked")
    public <T extends IPluginApplication> T get() {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result, not here.
        return (T) mApplication;
    }

    public Context getContext() {
        return mApplication.getContext();
    }

    public String getAppId() {
        return mApplication.getAppId();
    }

    public PluginManager getPluginManager() {
        return mApplication.getPluginManager();
    }

    public FragmentManager getFragmentManager() {
        return mApplication.getFragmentManager();
    }

    public void finish() {
        mApplication.finish();
    }

    public boolean isFullScreen() {
        return mApplication.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        mApplication.setFullScreen(fullScreen);
    }
}
