/*
 * Shows the settings plugin only in full video mode and hides it for any other mode announced by
 * "desktop_mode_changed", then passes every message, this one included, on to the base
 * SettingsPlugin.
 */
package com.nd.hy.screen.plugins.main;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.plugins.settings.SettingsPlugin;
import com.nd.hy.screen.common.ShowMode;

public class SettingPlugin extends SettingsPlugin {

    public SettingPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onReceived(String action, PluginMessage message) {
        if (action.equals("desktop_mode_changed")) {
            ShowMode mode = (ShowMode) message.object;
            if (mode == ShowMode.VIDEO) {
                this.show();
            } else {
                this.hide();
            }
        }
        // Runs after the visibility change, so base handling sees the updated shown or hidden
        // state.
        super.onReceived(action, message);
    }
}
