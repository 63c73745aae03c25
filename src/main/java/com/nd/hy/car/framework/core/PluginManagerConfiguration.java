/*
 * Settings object built through its Builder. The builder's constructor takes the context, and the
 * fragment manager and asset path are set by chained setters that each return the builder. build()
 * copies the three values into a new configuration that has only getters, so a value never set is
 * null.
 */
package com.nd.hy.car.framework.core;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * What a PluginManager needs: a context (for assets and resources), the fragment manager its
 * widgets are committed to, and the asset path of the widget XML.
 */
public class PluginManagerConfiguration {

    private Context context;
    private FragmentManager fragmentManager;
    private String pluginPath;

    /**
     * Copies the builder's fields, so changing the builder after build() leaves configurations
     * already built unchanged.
     */
    private PluginManagerConfiguration(Builder builder) {
        this.context = builder.context;
        this.fragmentManager = builder.fragmentManager;
        this.pluginPath = builder.pluginPath;
    }

    public Context getContext() {
        return context;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public static class Builder {
        private Context context;
        private FragmentManager fragmentManager;
        private String pluginPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setPluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public PluginManagerConfiguration build() {
            return new PluginManagerConfiguration(this);
        }
    }
}
