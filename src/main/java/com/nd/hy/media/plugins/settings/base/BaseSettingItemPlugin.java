package com.nd.hy.media.plugins.settings.base;

import android.view.View;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;

/**
 * An item of the settings dialog. The settings list inflates the item's layout and hands it to
 * onViewCreated, where the item fills in its choices.
 */
public abstract class BaseSettingItemPlugin extends MediaPlugin {

    public BaseSettingItemPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }
}
