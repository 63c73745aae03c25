/*
 * Base class for media plugins. It turns the framework's onCreated(Bundle) into a no-argument
 * onCreated() hook for subclasses. It keeps the view handed to onViewCreated so that later view
 * lookups can search it. It also exposes the plugin context's app object as an IMediaPlayer.
 */
package com.nd.hy.media.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;

public abstract class MediaPlugin extends Plugin {
    private View contentView;

    public abstract void onCreated();

    @Override
    public void onCreated(Bundle savedInstanceState) {
        // Any exception thrown by onCreated() is caught and logged, so a failing subclass does
        // not abort the framework's onCreated(Bundle) call.
        try {
            onCreated();
        } catch (Exception e) {
            Log.e("MediaPlugin", "onCreated failed", e);
        }
    }

    public MediaPlugin(IPluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    public IMediaPlayer getMediaPlayer() {
        // The app object of the plugin context is cast directly, so it must implement IMediaPlayer
        // or a ClassCastException is thrown.
        return (IMediaPlayer) getPluginContext().getApp();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The view is stored so that findViewById and findViewByTag can search its hierarchy.
        contentView = view;
    }

    public View findViewById(int resId) {
        return contentView.findViewById(resId);
    }

    public View findViewByTag(String tag) {
        // Until onViewCreated has run, contentView is null and this returns null.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewWithTag(tag);
    }

    public Context getContext() {
        return getPluginContext().getContext();
    }

    public View getContentView() {
        return contentView;
    }
}
