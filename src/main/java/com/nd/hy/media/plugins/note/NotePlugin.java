/*
 * Minimal media plugin that only passes its context and entry to MediaPlugin and overrides
 * onCreated with an empty body.
 */
package com.nd.hy.media.plugins.note;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.core.MediaPlugin;

public class NotePlugin extends MediaPlugin{

    public NotePlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
	}

}
