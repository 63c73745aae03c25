package com.nd.hy.android.plugin.frame.core.base;

import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * What the fragment transactions need to know of a plugin: its id (the fragment tag), its app and
 * its entry.
 */
public abstract class BasePlugin {

    private final PluginEntry mPluginEntry;

    protected BasePlugin(PluginEntry pluginEntry) {
        mPluginEntry = pluginEntry;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public String getId() {
        return mPluginEntry.id;
    }

    public abstract String getAppId();
}
