/*
 * Turns parsed plugin entries into live plugin objects by reflection. For each entry it loads the
 * class named in the entry, builds it through its constructor that takes the context and the
 * entry, and gives dialog plugins a dialog widget action. Entries that can't be built are left
 * out, and each enabled plugin gets onLoad right after it is added.
 */
package com.nd.hy.car.framework.core.common;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.widget.impl.DialogWidgetAction;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class PluginBuilder {

    /**
     * The result keeps the order of the entries. For example, three entries where the second names
     * a missing class give a list of two, and only the enabled ones among them get onLoad.
     */
    public static List<BasePlugin> build(IPluginContext pluginContext, List<PluginEntry> pluginEntryList) {
        List<BasePlugin> plugins = new ArrayList<BasePlugin>();
        for (PluginEntry pluginEntry : pluginEntryList) {
            BasePlugin plugin = createPlugin(pluginContext, pluginEntry);
            if (plugin != null) {
                plugins.add(plugin);
                if (plugin.getPluginEntry().attribute.enabled) {
                    plugin.onLoad();
                }
            }
        }
        return plugins;
    }

    /**
     * The class must be assignable to BasePlugin, be a Plugin for the cast, and have a public
     * constructor taking exactly IPluginContext and PluginEntry. Any failure, such as a missing
     * class, a missing constructor or a failed cast, is printed and gives null.
     */
    private static BasePlugin createPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        try {
            Class<?> cls = getClassByName(pluginEntry.plugin);
            if (isValidPlugin(cls)) {
                Constructor<?> cotr = cls.getConstructor(new Class[]{IPluginContext.class, PluginEntry.class});
                Plugin plugin = (Plugin) cotr.newInstance(new Object[]{pluginContext, pluginEntry});
                setWindowWidgetAction(pluginContext, cls, plugin);
                return plugin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For a DialogAttribute entry the dialog action is stored with visible false, so nothing
     * appears yet. The cast needs the context to be a PluginManager; if it isn't, the exception is
     * printed and the plugin is kept without an action.
     */
    private static void setWindowWidgetAction(IPluginContext pluginContext, Class<?> cls, Plugin plugin) {
        if (plugin.getPluginEntry().attribute instanceof DialogAttribute) {
            try {
                plugin.show(new DialogWidgetAction(((PluginManager) pluginContext).getPluginManagerConfiguration().getFragmentManager()), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty name gives a null class, which isValidPlugin then rejects.
     */
    private static Class<?> getClassByName(String name) throws ClassNotFoundException {
        return name == null || "".equals(name) ? null : Class.forName(name);
    }

    private static boolean isValidPlugin(Class<?> cls) {
        return cls == null ? false : BasePlugin.class.isAssignableFrom(cls);
    }
}
