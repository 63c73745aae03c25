/*
 * Resolves its plugin from the entry and app id in its arguments when the view is created, then
 * binds the view through PluginFragments. Resume, pause and hide changes are passed to the plugin,
 * and each callback skips its work when the plugin could not be resolved.
 */
package com.nd.hy.android.plugin.frame.core.delegate.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * Shows a plugin's view in the plugin's container.
 */
public class PluginFragment extends Fragment {

    private Plugin mPlugin;

    public static PluginFragment newInstance(PluginEntry entry, String appId) {
        PluginFragment fragment = new PluginFragment();
        fragment.setArguments(PluginFragments.arguments(entry, appId));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resolved each time the view is made, so a fragment recreated by the fragment manager
        // finds the current plugin; it can be null.
        mPlugin = PluginFragments.plugin(getArguments());
        return PluginFragments.createView(mPlugin, inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PluginFragments.bind(mPlugin, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlugin != null) {
            mPlugin.onResume();
            // Being resumed counts as a finished show.
            mPlugin.onTransactionFinish();
        }
    }

    /**
     * A fragment shown or hidden while already added gets onHiddenChanged instead of onResume, so
     * the end of the transaction is reported here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPlugin != null) {
            mPlugin.onTransactionFinish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlugin != null) {
            mPlugin.onPause();
        }
    }
}
