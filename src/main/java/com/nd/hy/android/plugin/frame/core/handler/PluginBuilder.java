/*
 * Turns plugin entries into plugin instances by reflection. The class named by each enabled entry
 * is loaded, checked to be a Plugin, and built through its (PluginContext, PluginEntry)
 * constructor. Dialog-type plugins are given a DialogPluginTransaction on the shared
 * FragmentManager. Entries that fail are skipped, and the result keeps the input order.
 */
package com.nd.hy.android.plugin.frame.core.handler;

import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.delegate.DialogPluginTransaction;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.plugin.frame.core.model.Type;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class PluginBuilder {

    /***
     * 插件上下文环境
     */
    private PluginContext mPluginContext;

    /***
     * Fragment管理
     */
    private FragmentManager mFragmentManager;

    public PluginBuilder(PluginContext pluginContext, FragmentManager fragmentManager) {
        this.mPluginContext = pluginContext;
        this.mFragmentManager = fragmentManager;
    }

    /***
     * Build Plugin List
     */
    public List<Plugin> build(List<PluginEntry> fragmentList) {
        List<Plugin> plugins = new ArrayList<>();
        for (PluginEntry config : fragmentList) {
            // Disabled entries never produce a plugin.
            if (config.enable) {
                Plugin item = newPlugin(config);
                // Null stands for a blank class name, a class that is not a Plugin, or any
                // construction failure.
                if (item != null) {
                    plugins.add(item);
                }
            }
        }
        return plugins;
    }

    /**
     * Create Plugin
     */
    private Plugin newPlugin(PluginEntry pluginEntry) {
        try {
            // A null or empty name gives a null class, so isPlugin fails and null is returned
            // without an exception.
            Class clazz = getClassByName(pluginEntry.plugin);
            if (isPlugin(clazz)) {

                // The class must have a public constructor taking exactly these two types;
                // otherwise NoSuchMethodException is caught below.
                Constructor ctor = clazz.getConstructor(PluginContext.class,
                        PluginEntry.class);

                Plugin pluginInstance = (Plugin) ctor.newInstance(mPluginContext, pluginEntry);

                // 对话框插件使用对话框事务
                if (pluginInstance != null) {
                    // Only dialog plugins get a transaction here; other types are returned
                    // unchanged.
                    if (pluginInstance.getPluginEntry().type == Type.DIALOG_PLUGIN) {
                        pluginInstance.setTransaction(new DialogPluginTransaction(mFragmentManager));
                    }
                }

                return pluginInstance;
            }
        } catch (Exception e) {
            // Class loading, constructor lookup, instantiation and cast errors all end here and
            // yield null.
            e.printStackTrace();
        }
        return null;
    }

    private Class getClassByName(String className) throws ClassNotFoundException {
        Class clazz = null;
        if (className != null && !"".equals(className)) {
            clazz = Class.forName(className);
        }
        return clazz;
    }

    /***
     * is plugin class type
     */
    private boolean isPlugin(Class clazz) {
        boolean isPlugin = false;
        if (clazz != null) {
            // True for Plugin itself and for any class that extends or implements it.
            isPlugin = Plugin.class.isAssignableFrom(clazz);
        }
        return isPlugin;
    }

}
