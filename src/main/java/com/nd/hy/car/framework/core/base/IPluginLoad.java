package com.nd.hy.car.framework.core.base;

/**
 * Load callbacks the plugin builder and manager call on every plugin.
 */
public interface IPluginLoad {

    void onLoad();

    void onUnLoad();
}
