package com.nd.hy.android.plugin.frame.core.delegate.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * What the plugin fragment and the dialog plugin fragment share: the arguments naming the plugin
 * and the hand-over of the view to it.
 */
final class PluginFragments {

    static final String ARG_ENTRY = "plugin_entry";
    static final String ARG_APP_ID = "plugin_app_id";

    private PluginFragments() {
    }

    static Bundle arguments(PluginEntry entry, String appId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTRY, entry);
        args.putString(ARG_APP_ID, appId);
        return args;
    }

    /**
     * The plugin the arguments name, or null once its app is gone (e.g. a fragment restored after
     * the process was killed).
     */
    static Plugin plugin(Bundle args) {
        if (args == null) {
            return null;
        }
        PluginEntry entry = (PluginEntry) args.getSerializable(ARG_ENTRY);
        return entry == null ? null : PluginServices.getInstance().getPlugin(args.getString(ARG_APP_ID), entry.id);
    }

    static View createView(Plugin plugin, LayoutInflater inflater) {
        return plugin == null ? null : plugin.onCreateView(inflater);
    }

    static void bind(Plugin plugin, View view) {
        if (plugin != null && view != null) {
            plugin.onBindView(view);
            plugin.onCreated();
        }
    }
}
