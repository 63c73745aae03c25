/*
 * Builds a plugin's view from the layout in its plugin entry and passes that view to onBindView,
 * which ReaderPlugin keeps, and then to the subclass's onBindBottomView. The nested helper finds
 * the ReaderPlayer registered for an app id and its plugin with id "@+id/reader_bottom". It uses
 * them either to report whether a bottom bar exists or to build that plugin's view and then call
 * onCreated on it.
 */
package com.nd.hy.android.reader.plugins;

import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ReaderPlayer;

public abstract class BottomViewPlugin extends ReaderPlugin {

    public BottomViewPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // With a null parent the inflated root is returned unattached, and the caller is
        // responsible for adding it to a container.
        View view = layoutInflater.inflate(getPluginEntry().layout, null);

        // onBindView runs first so that getView and findViewById already work inside
        // onBindBottomView.
        onBindView(view);
        onBindBottomView(view);

        return view;
    }

    protected abstract void onBindBottomView(View view);

    public static class BottomViewHelper {

        public static boolean hasBottom(String appId) {
            ReaderPlayer readerPlayer = (ReaderPlayer) PluginServices.getInstance().getPluginApplication(appId)
                    .getPluginContext().get();
            // A player with the bottom bar disabled reports no bottom even when the plugin is
            // registered.
            if (!readerPlayer.isBottomEnabled()) {
                return false;
            }
            Plugin plugin = readerPlayer.getPluginManager().getPlugin("@+id/reader_bottom");
            return plugin != null;
        }

        public static View getBottomView(String appId) {
            ReaderPlayer readerPlayer = (ReaderPlayer) PluginServices.getInstance().getPluginApplication(appId)
                    .getPluginContext().get();
            // The plugin is used without a null or enabled check, so callers need hasBottom to
            // return true first.
            Plugin plugin = readerPlayer.getPluginManager().getPlugin("@+id/reader_bottom");
            View view = plugin.onCreateView(LayoutInflater.from(plugin.getPluginContext().getContext()));
            // onCreated comes after onCreateView so that the plugin's view is already bound when
            // onCreated looks up child views.
            plugin.onCreated();
            return view;
        }

    }

}
