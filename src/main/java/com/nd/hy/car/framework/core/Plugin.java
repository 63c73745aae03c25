/*
 * Base class for plugins that carries a widget action, which places the plugin on screen, and
 * passes show, hide, toggle, finish and attribute calls to it. The action arrives once, through
 * the final show(action, visible); until then every delegating call does nothing and every query
 * returns false. The many empty lifecycle hooks exist only so subclasses can override the ones
 * they need. onCreateView returns null unless a subclass supplies a view.
 */
package com.nd.hy.car.framework.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.widget.IWidgetAction;

public abstract class Plugin extends BasePlugin implements IPlugin {

    /**
     * Stays null until show(action, visible) gets a non-null action, and every delegating method
     * checks it first.
     */
    private IWidgetAction pluginAction;

    public Plugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * A null action is ignored and leaves any earlier action in place. With visible false, the
     * action is stored but nothing appears; PluginBuilder uses this for dialog plugins so they can
     * be shown later.
     */
    public final void show(IWidgetAction action, boolean visible) {
        if (action != null) {
            this.pluginAction = action;
            if (visible) {
                action.show(this);
            }
        }
    }

    @Override
    public void show(boolean animated) {
        if (pluginAction != null) {
            pluginAction.show(this, animated);
        }
    }

    @Override
    public void show() {
        if (pluginAction != null) {
            pluginAction.show(this);
        }
    }

    @Override
    public void hide() {
        if (pluginAction != null) {
            pluginAction.hide(this);
        }
    }

    @Override
    public void toggle() {
        if (pluginAction != null) {
            pluginAction.toggle(this);
        }
    }

    /**
     * Returns false before an action is set, so a plugin with no action always reads as hidden.
     */
    @Override
    public boolean isVisible() {
        if (pluginAction != null) {
            return pluginAction.isVisible(this);
        }
        return false;
    }

    @Override
    public void finish() {
        if (pluginAction != null) {
            pluginAction.finish(this);
        }
    }

    @Override
    public void setAttribute(Attribute attribute) {
        if (pluginAction != null) {
            pluginAction.setAttribute(this, attribute);
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onUnLoad() {

    }

    /**
     * Like isVisible and isResumed, this is false until an action is set, whatever the fragment's
     * real state.
     */
    @Override
    public boolean isAdded() {
        if (pluginAction != null) {
            return pluginAction.isAdded(this);
        }
        return false;
    }

    @Override
    public boolean isResumed() {
        if (pluginAction != null) {
            return pluginAction.isResumed(this);
        }
        return false;
    }

    public void onAttach(Fragment activity) {
    }

    public void onCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hideen) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Returning null means the plugin adds no view of its own.
     */
    public View onCreateView(LayoutInflater inflater) {
        return null;
    }

    public void onViewCreated(View view) {
    }

}
