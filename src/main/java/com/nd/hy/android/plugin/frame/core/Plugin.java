package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;
import com.nd.hy.android.plugin.frame.core.delegate.AbsTransaction;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 插件基类. A plugin is created by the PluginBuilder from its XML entry, shown and hidden through
 * its transaction (a fragment in its own container, or a dialog), and told of the app's life
 * cycle by the PluginManager and of its view's life cycle by its fragment.
 */
public abstract class Plugin extends BasePlugin {

    private static final String TAG = "Plugin";

    private final PluginContext mPluginContext;

    private AbsTransaction mTransaction;

    private AbsIndicator mIndicator;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginEntry);
        mPluginContext = pluginContext;
        mIndicator = newIndicator(pluginEntry.indicator);
    }

    private static AbsIndicator newIndicator(String className) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            return (AbsIndicator) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.w(TAG, "indicator not created: " + className, e);
            return null;
        }
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public Context getContext() {
        return mPluginContext.getContext();
    }

    @Override
    public String getAppId() {
        return mPluginContext.getAppId();
    }

    public void setTransaction(AbsTransaction transaction) {
        mTransaction = transaction;
    }

    public AbsTransaction getTransaction() {
        return mTransaction;
    }

    public abstract int getAppWidth();

    public abstract int getAppHeight();

    public abstract int[] getLocationOnScreen();

    /**
     * The plugin's view, inflated from the entry's layout; null for a plugin without one.
     */
    public View onCreateView(LayoutInflater inflater) {
        int layout = getPluginEntry().layout;
        if (layout == 0) {
            return null;
        }
        return inflater.inflate(layout, null);
    }

    /** the view made by onCreateView has been put in place */
    public void onBindView(View view) {
    }

    /** the plugin has been loaded into its app */
    public void onAttach() {
    }

    /** the plugin's view is bound and showing */
    public void onCreated() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onModeChanged(Mode mode) {
        if (mIndicator == null) {
            return;
        }
        int layout = mIndicator.genLayoutId(this);
        boolean visible = mIndicator.isVisibleOnModeChanged(this);
        if (layout != 0 && layout != getPluginEntry().layout) {
            getPluginEntry().layout = layout;
            if (mTransaction != null) {
                mTransaction.newAndHold(this);
            }
        }
        if (!visible) {
            hide();
        } else if (mIndicator.isVisibleAlwaysIfNeed()) {
            show();
        }
    }

    /** back was pressed in the app */
    public void onBackPressed() {
    }

    /** the app is being stopped; the plugin is still loaded */
    public void onAppDestroy() {
    }

    /** the plugin is removed from its app */
    public void onUnLoad() {
    }

    public void onDestroy() {
    }

    public void show() {
        if (mTransaction != null) {
            mTransaction.show(this, false);
        }
    }

    public void hide() {
        if (mTransaction != null) {
            mTransaction.hide(this);
        }
    }

    public boolean isVisible() {
        return mTransaction != null && mTransaction.isVisible(this);
    }

    /**
     * Called by the plugin's fragment when a show or hide it started has taken effect.
     */
    public void onTransactionFinish() {
        if (mTransaction != null) {
            mTransaction.onTransactionFinish(this);
        }
    }
}
