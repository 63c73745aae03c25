package com.nd.hy.car.framework.core.base;

import android.content.Context;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.model.PluginMessage;

/**
 * What a plugin sees of the manager that built it: its sibling plugins, the host app and the
 * broadcast channel.
 */
public interface IPluginContext {

    IPlugin getPlugin(String id);

    Context getContext();

    void sendBroadcast(String msgName, PluginMessage msg);

    IPluginApp getApp();
}
