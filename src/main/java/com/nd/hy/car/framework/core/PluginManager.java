/*
 * Builds and runs the set of plugins described by an XML file. load reads the file at the
 * configured plugin path, parses it into entries and hands them to PluginBuilder, which makes the
 * plugin list that the other methods share. load must run before getPlugin, start, unload or
 * sendBroadcast's delivery, since they all walk that list; clear sets it to null again. start and
 * show attach each plugin to a layout through a WidgetAction. The manager is also the context
 * every plugin gets, so plugins reach each other and send messages through it.
 */
package com.nd.hy.car.framework.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.common.PluginBuilder;
import com.nd.hy.car.framework.core.common.XmlParser;
import com.nd.hy.car.framework.core.common.XmlReader;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.car.framework.core.widget.impl.WidgetAction;

import java.util.List;

public class PluginManager implements IPluginContext {

    private PluginManagerConfiguration pluginManagerConfiguration;

    /**
     * Null until load runs and again after clear.
     */
    private List<BasePlugin> pluginList;

    private IPluginApp pluginApp;

    public PluginManagerConfiguration getPluginManagerConfiguration() {
        return pluginManagerConfiguration;
    }

    public PluginManager(PluginManagerConfiguration pluginManagerConfiguration) {
        this.pluginManagerConfiguration = pluginManagerConfiguration;
    }

    /**
     * Keeps the app reference and swaps in a new plugin list on each call; it returns this so
     * calls can be chained.
     */
    public PluginManager load(IPluginApp pluginApp) {
        this.pluginApp = pluginApp;

        String pluginPath = pluginManagerConfiguration.getPluginPath();

        XmlReader xmlReader = new XmlReader(pluginManagerConfiguration.getContext());

        List<PluginEntry> pluginEntryList = XmlParser.parser(pluginManagerConfiguration.getContext(),
                xmlReader.open(pluginPath));

        pluginList = PluginBuilder.build(this, pluginEntryList);

        return this;
    }

    @Override
    public IPlugin getPlugin(String id) {
        // Linear search by the id attribute; the first match wins and null means no plugin has
        // that id.
        for (BasePlugin plugin : pluginList) {
            if (plugin.getPluginEntry().attribute.id.equals(id)) {
                return (IPlugin) plugin;
            }
        }
        return null;
    }

    @Override
    public Context getContext() {
        return pluginManagerConfiguration.getContext();
    }

    /**
     * Delivery is not immediate: the message goes to a new Handler bound to the calling thread's
     * Looper, so plugins receive it on a later pass of that loop. The action name and the message
     * travel in a Bundle under the keys "ACTION" and the PluginMessage class name, which
     * handleMessage reads back.
     */
    @Override
    public void sendBroadcast(String msgName, PluginMessage msg) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PluginMessage.class.getName(), msg);
        bundle.putString("ACTION", msgName);
        Message message = new Message();
        message.setData(bundle);
        new BroadcastHandler().sendMessage(message);
    }

    @Override
    public IPluginApp getApp() {
        return pluginApp;
    }

    private class BroadcastHandler extends Handler {
        public BroadcastHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Disabled plugins are skipped. An exception from any onReceived is logged, and the
            // plugins after it in the list still get this message.
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String action = bundle.getString("ACTION");
                    PluginMessage message = (PluginMessage) bundle.getSerializable(PluginMessage.class
                            .getName());
                    for (BasePlugin plugin : pluginList) {
                        if (plugin.getPluginEntry().attribute.enabled) {
                            try {
                                plugin.onReceived(action, message);
                            } catch (Exception e) {
                                Log.e("PluginManager", "onReceived failed for " + action, e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only plugins marked start are shown, in list order, all in the same layout. Each one is cast
     * to Plugin.
     */
    public void start(int layoutId) {
        for (BasePlugin plugin : pluginList) {
            if (plugin.getPluginEntry().attribute.start) {
                show((Plugin) plugin, layoutId);
            }
        }
    }

    /**
     * Each call makes a new WidgetAction for the given layout id. The entry's visible attribute
     * decides whether the plugin appears now or only stores the action for a later show.
     */
    public void show(Plugin plugin, int layoutId) {
        plugin.show(new WidgetAction(pluginManagerConfiguration.getFragmentManager(),
                layoutId), plugin.getPluginEntry().attribute.visible);
    }

    /**
     * Calls onUnLoad on every plugin, enabled or not, although PluginBuilder called onLoad only on
     * enabled ones.
     */
    public void unload() {
        for (BasePlugin plugin : pluginList) {
            plugin.onUnLoad();
        }
    }


    public void clear() {
        if (pluginList != null) {
            pluginList.clear();
        }
        pluginList = null;
    }
}
