package com.nd.hy.android.plugin.frame.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.delegate.PluginTransaction;
import com.nd.hy.android.plugin.frame.core.handler.PluginBuilder;
import com.nd.hy.android.plugin.frame.core.handler.PluginParser;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 插件管理: reads the app's plugin file, builds its plugins, gives each view plugin its own
 * container and passes the app's life cycle on to them.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final PluginContext mPluginContext;

    private final FragmentManager mFragmentManager;

    private final String mPluginPath;

    private List<Plugin> mPluginList = new ArrayList<Plugin>();

    public PluginManager(PluginContext pluginContext, FragmentManager fragmentManager, String pluginPath) {
        mPluginContext = pluginContext;
        mFragmentManager = fragmentManager;
        mPluginPath = pluginPath;
    }

    /**
     * Reads the plugin file and builds its plugins, which then get onAttach.
     */
    public void load() throws IOException {
        List<PluginEntry> entries = new PluginParser(mPluginContext.getContext()).parse(mPluginPath);
        mPluginList = new PluginBuilder(mPluginContext, mFragmentManager).build(entries);
        for (Plugin plugin : mPluginList) {
            plugin.onAttach();
        }
    }

    /**
     * Puts a container for every plugin that has no transaction yet (dialog plugins have theirs)
     * into the app's entry view, in file order, and shows the plugins marked visible.
     */
    public void attach(ViewGroup entryView) {
        for (Plugin plugin : mPluginList) {
            if (plugin.getTransaction() == null) {
                FrameLayout container = new FrameLayout(entryView.getContext());
                container.setId(View.generateViewId());
                entryView.addView(container, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                plugin.setTransaction(new PluginTransaction(mFragmentManager, container.getId()));
            }
        }
        for (Plugin plugin : mPluginList) {
            if (plugin.getPluginEntry().visible) {
                plugin.show();
            }
        }
    }

    public List<Plugin> getPluginList() {
        return Collections.unmodifiableList(mPluginList);
    }

    public Plugin getPlugin(String id) {
        for (Plugin plugin : mPluginList) {
            if (plugin.getId().equals(id)) {
                return plugin;
            }
        }
        return null;
    }

    public void notifyModeChanged(Mode mode) {
        for (Plugin plugin : mPluginList) {
            plugin.onModeChanged(mode);
        }
    }

    public void onBackPressed() {
        for (Plugin plugin : mPluginList) {
            if (plugin.isVisible()) {
                plugin.onBackPressed();
            }
        }
    }

    /**
     * Tells every plugin the app is going, removes their fragments and unloads them.
     */
    public void destroy() {
        List<Plugin> plugins = mPluginList;
        for (Plugin plugin : plugins) {
            try {
                plugin.onAppDestroy();
            } catch (Exception e) {
                Log.w(TAG, "onAppDestroy " + plugin.getId(), e);
            }
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Plugin plugin : plugins) {
            Fragment fragment = mFragmentManager.findFragmentByTag(plugin.getId());
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        for (Plugin plugin : plugins) {
            plugin.onUnLoad();
            plugin.onDestroy();
        }
        mPluginList = new ArrayList<Plugin>();
    }
}
