package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the running plugin apps by app id. Plugin fragments, recreated by the fragment
 * manager, find their plugin through it.
 */
public class PluginServices {

    private static final PluginServices INSTANCE = new PluginServices();

    private final Map<String, PluginApplication> mApplications = new HashMap<String, PluginApplication>();

    private PluginServices() {
    }

    public static PluginServices getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String appId, PluginApplication application) {
        mApplications.put(appId, application);
    }

    /**
     * Removes the app only when it is still the one registered under the id.
     */
    public synchronized void unregister(String appId, PluginApplication application) {
        if (mApplications.get(appId) == application) {
            mApplications.remove(appId);
        }
    }

    public synchronized PluginApplication getPluginApplication(String appId) {
        return mApplications.get(appId);
    }

    /**
     * The plugin with this id in the app's manager, or null.
     */
    public Plugin getPlugin(String appId, String pluginId) {
        PluginApplication application = getPluginApplication(appId);
        if (application == null || application.getPluginManager() == null) {
            return null;
        }
        return application.getPluginManager().getPlugin(pluginId);
    }
}
