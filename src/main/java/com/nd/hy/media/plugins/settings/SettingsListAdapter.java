/*
 * Feeds the settings dialog's list: PluginAdapter gets the owning plugin, while item count and
 * lookup by position come from the supplied child plugin list.
 */
package com.nd.hy.media.plugins.settings;

import com.nd.hy.car.framework.core.Plugin;
import com.nd.hy.car.framework.core.adapter.PluginAdapter;

import java.util.List;

public class SettingsListAdapter extends PluginAdapter {
    private List<Plugin> plugins;

    public SettingsListAdapter(Plugin plugin, List<Plugin> plugins) {
        super(plugin);
        this.plugins = plugins;
    }

    @Override
    public int getPluginCount() {
        return plugins.size();
    }

    @Override
    public Plugin getPlugin(int position) {
        return plugins.get(position);
    }
}
