/*
 * Root of every plugin: it holds the entry parsed from the plugin XML and the context that made
 * the plugin. It also gives empty defaults for the load, unload, attribute-change and message
 * callbacks, so subclasses override only what they use.
 */
package com.nd.hy.car.framework.core.base;

import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.car.framework.core.msg.IMessageReceiver;

public abstract class BasePlugin implements IPluginLoad, IMessageReceiver {

    private PluginEntry pluginEntry;
    private IPluginContext pluginContext;

    public BasePlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        this.pluginEntry = pluginEntry;
        this.pluginContext = pluginContext;
    }

    /**
     * The name is the id attribute from the entry, the same id PluginManager.getPlugin searches
     * by.
     */
    public String getName() {
        return pluginEntry.attribute.id;
    }

    public PluginEntry getPluginEntry() {
        return pluginEntry;
    }

    public IPluginContext getPluginContext() {
        return pluginContext;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onUnLoad() {
    }

    @Override
    public void onAttributeChanged(Attribute attribute) {

    }

    /**
     * PluginManager calls this for each enabled plugin when a broadcast is delivered.
     */
    @Override
    public void onReceived(String msgName, PluginMessage msg) {
    }
}
