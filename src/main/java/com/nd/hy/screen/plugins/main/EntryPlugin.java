/*
 * Narrows the base entry plugin's message handling to one case: a "player_tap" broadcast carrying
 * a MotionEvent goes to onSingleTap.
 */
package com.nd.hy.screen.plugins.main;

import android.view.MotionEvent;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;

/**
 * 插件入口
 */
public class EntryPlugin extends com.nd.hy.media.plugins.main.EntryPlugin {

    public EntryPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }
    
    @Override
    public void onReceived(String action, PluginMessage message) {
         // The base onReceived is not called, so every other action is ignored here.
         if(action.equals("player_tap")){
             onSingleTap((MotionEvent)message.object);
        }
    }
}
