package com.nd.hy.car.framework.core;

/**
 * The host (activity or fragment) that owns a plugin manager; widgets find their plugins
 * through it.
 */
public interface IPluginApp {

    PluginManager getPluginManager();

    /**
     * Closes the app; direction -1 closes it whatever the screen orientation.
     */
    void finish(int direction);

    /**
     * Turns the screen: 1 landscape, anything else portrait.
     */
    void setRequestedOrientation(int orientation);
}
