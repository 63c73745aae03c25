/*
 * Extends the media control bar so other plugins learn its visibility: each hide or show
 * broadcasts ctrlbar_hidden or ctrlbar_show, every show also broadcasts pluginActionStartAutoHide,
 * and creation announces the bar as shown.
 */
package com.nd.hy.screen.plugins.ctrl;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;

/**
 * <p>Description: 底部控制条插件</p>
 */
public class CtrlBarPlugin extends com.nd.hy.media.plugins.ctrl.CtrlBarPlugin {

    public CtrlBarPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onHiddenChanged (boolean isHidden) {
        super.onHiddenChanged(isHidden);
        String action = isHidden ? "ctrlbar_hidden" : "ctrlbar_show";
        getPluginContext().sendBroadcast(action, null);
        if (!isHidden) {
            getPluginContext().sendBroadcast("pluginActionStartAutoHide", null);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Announces the bar as shown when it is created, before any visibility change is reported.
        getPluginContext().sendBroadcast("ctrlbar_show", null);

    }
}
