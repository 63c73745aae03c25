/*
 * Shows, hides and queries a plugin's dialog through a fragment manager, using the plugin entry's
 * attribute id as the fragment tag so every call finds the same DialogWidget. Showing creates a
 * new DialogWidget when none is found and adds it only when the attribute's orientation value fits
 * the current screen orientation. Hiding and finishing both dismiss with state loss allowed. Query
 * methods return false when no fragment carries the tag.
 */
package com.nd.hy.car.framework.core.widget.impl;

import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.widget.DialogWidget;
import com.nd.hy.car.framework.core.widget.IWidgetAction;

/**
 * 弹风窗
 */
public class DialogWidgetAction implements IWidgetAction {
    private FragmentManager fragmentManager;

    public DialogWidgetAction(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    @Override
    public void show(BasePlugin plugin) {
        try {
            // The cast expects whatever holds this tag to be a DialogWidget; a ClassCastException
            // lands in the catch below and is only logged.
            DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);


            if (fragment == null) {
                fragment = DialogWidget.newInstance(plugin.getPluginEntry());
            } else {
                // A dialog already visible is left as it is, so repeated show calls do not stack
                // dialogs.
                if (fragment.isVisible()) {
                    return;
                }
            }


            // A found fragment that is added but not visible is dismissed and swapped for a fresh
            // instance, because adding a fragment already in the manager throws.
            if (fragment.isAdded()) {
                fragment.dismissAllowingStateLoss();
                fragment = DialogWidget.newInstance(plugin.getPluginEntry());
            }


            // If the orientation does not fit, nothing is added, though a dismissal above has
            // already happened.
            if (isShowReady(plugin)) {
                fragmentManager.beginTransaction().add(fragment, plugin.getPluginEntry().attribute.id).commitAllowingStateLoss();
            }
        }catch (Exception e)
        {
            Log.e("DialogWidgetAction", "show dialog failed", e);
        }
    }

    @Override
    public void show(BasePlugin plugin, boolean isRelode) {
        try {
            if (fragmentManager == null) {
                return;
            }


            DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

            if (fragment != null) {
                // An existing dialog is dismissed first and replaced by a new instance built from
                // the current plugin entry.
                finish(plugin);
            }


            fragment = DialogWidget.newInstance(plugin.getPluginEntry());


            if (isShowReady(plugin)) {

                fragmentManager.beginTransaction().add(fragment, plugin.getPluginEntry().attribute.id).commitAllowingStateLoss();

            }
        }catch (Exception e)
        {
            Log.e("DialogWidgetAction", "show dialog failed", e);
        }
    }

    @Override
    public void hide(BasePlugin plugin) {
        finish(plugin);
    }

    @Override
    public void toggle(BasePlugin plugin) {
        if (isVisible(plugin)) {
            hide(plugin);
        } else {
            show(plugin);
        }
    }

    @Override
    public void setAttribute(BasePlugin plugin, Attribute attribute) {
        DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

        if (fragment != null) {
            // Only a dialog already in the manager is updated; nothing happens when none is found.
            fragment.setAttributes();
        }
    }

    @Override
    public boolean isVisible(BasePlugin plugin) {
        DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

        if (fragment != null) {
            return fragment.isVisible();
        } else {
            return false;
        }
    }

    @Override
    public void finish(BasePlugin plugin) {
        DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);
        if (fragment != null) {
            // Allowing state loss lets the dismissal run even after the host has saved its state.
            fragment.dismissAllowingStateLoss();
        }
    }


    @Override
    public boolean isResumed(BasePlugin plugin) {
        DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);
        if (fragment != null) {
            return fragment.isResumed();
        }
        return false;
    }


    @Override
    public boolean isAdded(BasePlugin plugin) {
        DialogWidget fragment = (DialogWidget) fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);
        if (fragment != null) {
            return fragment.isAdded();
        }
        return false;
    }


    /**
     * Orientation value 0 or 3 always allows showing, 1 allows it only in landscape, 2 only in
     * portrait, and any other value blocks it. Example: value 2 while the device is in landscape
     * returns false.
     */
    private boolean isShowReady(BasePlugin plugin) {
        if (plugin.getPluginEntry().attribute.orientation == 0 ||
                plugin.getPluginEntry().attribute.orientation == 3
                ) {
            return true;
        } else if (plugin.getPluginEntry().attribute.orientation == 1 &&
                plugin.getPluginContext().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;

        } else if (plugin.getPluginEntry().attribute.orientation == 2 &&
                plugin.getPluginContext().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;

        }
        return false;
    }
}
