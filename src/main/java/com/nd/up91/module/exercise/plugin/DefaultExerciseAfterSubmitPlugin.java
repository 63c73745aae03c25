/*
 * Concrete ExercisePlugin that adds nothing of its own, inheriting the view binding and the zero
 * size and location from its parent.
 */
package com.nd.up91.module.exercise.plugin;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

public class DefaultExerciseAfterSubmitPlugin extends ExercisePlugin {

    public DefaultExerciseAfterSubmitPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

}
