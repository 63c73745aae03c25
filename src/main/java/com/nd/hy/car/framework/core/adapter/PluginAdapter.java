package com.nd.hy.car.framework.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.hy.car.framework.core.Plugin;

/**
 * Adapts a list-style widget to a set of plugins. Subclasses give the count and the plugin at each
 * position. Each row is built from the plugin's layout attribute, and the plugin then sets up that
 * view.
 */
public abstract class PluginAdapter extends BaseAdapter {

    private Plugin plugin;

    public PluginAdapter(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int getCount() {
        return getPluginCount();
    }

    @Override
    public Object getItem(int position) {
        return getPlugin(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call from the plugin's layout, with no parent, and
        // convertView is not reused.
        Plugin plugin = getPlugin(position);
        View view = LayoutInflater.from(plugin.getPluginContext().getContext()).inflate(plugin
                .getPluginEntry().attribute.layout, null);
        plugin.onViewCreated(view);
        return view;
    }

    public abstract int getPluginCount();

    public abstract Plugin getPlugin(int position);
}
