/*
 * Base for exercise plugins that reports zero width and height and an empty screen location, and
 * keeps the bound content view so that findViewById can search it.
 */
package com.nd.up91.module.exercise.plugin;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import java.lang.ref.SoftReference;

public abstract  class ExercisePlugin extends Plugin {

    private SoftReference<View> mView;

    public ExercisePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public int getAppWidth() {
        return 0;
    }

    @Override
    public int getAppHeight() {
        return 0;
    }

    @Override
    public int[] getLocationOnScreen() {
        return new int[0];
    }

    @Override
    public void onBindView(View contentView) {
        // Held through a soft reference, so the garbage collector may clear the view when memory
        // is low.
        mView = new SoftReference<View>(contentView);
    }

    /**
     * Needs a bound view that is still reachable; getView returns null otherwise.
     */
    public View findViewById(int resId) {
        return getView().findViewById(resId);
    }


    public View getView() {
        return null == mView ? null : mView.get();
    }
}
