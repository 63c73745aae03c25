/*
 * Immutable holder, made through its Builder, for the path of the plugin configuration file used
 * after an exercise is submitted; when no path was set, or it is empty, getPluginPath returns the
 * default file name instead.
 */
package com.nd.up91.module.exercise.plugin;

import android.text.TextUtils;

import java.io.Serializable;

public class ExerciseAfterSubmitConfiguration implements Serializable {

    public static final String EXERCISE_AFTER_SUBMIT_DEFAULT_PLUGIN = "exercise_after_submit_expand.xml";

    private String mPluginPath;

    protected ExerciseAfterSubmitConfiguration(Builder builder) {
        mPluginPath = builder.mPluginPath;
    }

    public String getPluginPath() {
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(mPluginPath)) {
            return EXERCISE_AFTER_SUBMIT_DEFAULT_PLUGIN;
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


        public ExerciseAfterSubmitConfiguration build() {
            return new ExerciseAfterSubmitConfiguration(this);
        }
    }
}
