/*
 * Holds the reader's plugin-file setting, made once through Builder; a missing path is replaced by
 * the default only when it is read, not when it is built.
 */
package com.nd.hy.android.reader;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Reader settings: the asset file naming the reader's plugins.
 */
public class ReaderConfiguration implements Serializable {

    public static final String READER_DEFAULT_PLUGIN = "reader_configuration.xml";

    private String mPluginPath;

    protected ReaderConfiguration(Builder builder) {
        // The path is copied when build runs, so later setPluginPath calls on the same Builder
        // leave this configuration unchanged.
        mPluginPath = builder.mPluginPath;
    }

    public String getPluginPath() {
        // isEmpty treats null and "" alike, so a Builder never given a path yields
        // READER_DEFAULT_PLUGIN.
        if (TextUtils.isEmpty(mPluginPath)) {
            return READER_DEFAULT_PLUGIN;
        }
        return mPluginPath;
    }

    public static class Builder {

        /** 插件配置文件 */
        private String mPluginPath;

        public Builder() {
        }

        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        public ReaderConfiguration build() {
            return new ReaderConfiguration(this);
        }
    }
}
