/*
 * Shows, hides and removes a plugin's embedded fragment inside one container view, tagging each
 * fragment with the plugin entry's attribute id. Showing first checks the attribute's orientation
 * value against the screen, then either reveals a found hidden fragment or replaces the
 * container's content with a new Widget. Hiding keeps the fragment in the manager so a later show
 * can reveal it, while finish removes it. Most methods catch any exception and then do nothing
 * more or return false.
 */
package com.nd.hy.car.framework.core.widget.impl;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.model.Attribute;
import com.nd.hy.car.framework.core.widget.DialogWidget;
import com.nd.hy.car.framework.core.widget.IWidgetAction;
import com.nd.hy.car.framework.core.widget.Widget;

public class WidgetAction implements IWidgetAction {

    /**
     * Id of the container view whose content replace swaps for the plugin's Widget.
     */
    private int resourceId;

    private FragmentManager fragmentManager;

    public WidgetAction(FragmentManager fragmentManager, int resourceId) {
        this.resourceId = resourceId;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void show(BasePlugin plugin) {
        try {


            // The orientation check comes before the lookup, so a fragment that does not fit the
            // screen orientation is neither revealed nor created.
            if (!isShowReady(plugin)) {
                return;
            }
            Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            if (fragment != null) {
                // A visible fragment needs no change, and the begun transaction is left
                // uncommitted.
                if (!fragment.isVisible()) {
                    transaction.show(fragment);
                    transaction.commitAllowingStateLoss();
                }
            } else {
                fragment = Widget.newInstance(plugin.getPluginEntry());
                // replace removes the fragments currently in the container, so the new Widget
                // takes their place.
                transaction.replace(resourceId, fragment, plugin.getPluginEntry().attribute.id);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e)
        {

        }
    }


    @Override
    public void show(BasePlugin plugin, boolean isRelode) {
        try {
            if (!isShowReady(plugin)) {
                return;
            }


            Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment != null) {

                // With the flag set, the existing fragment is removed and a new one is created
                // below; without it, a hidden fragment is revealed with an early return, while a
                // visible one also falls through to replacement.
                if(isRelode)
                {
                    // finish commits its own separate transaction; the one begun above later
                    // commits the replace.
                    finish(plugin);
                }else
                {
                    if (!fragment.isVisible()) {
                        transaction.show(fragment);
                        transaction.commitAllowingStateLoss();
                        return;
                    }
                }

            }

            fragment = Widget.newInstance(plugin.getPluginEntry());
            transaction.replace(resourceId, fragment, plugin.getPluginEntry().attribute.id);
            transaction.commitAllowingStateLoss();
        }catch (Exception e)
        {

        }
    }

    @Override
    public void hide(BasePlugin plugin) {
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (fragment != null) {
                // hide keeps the fragment and its state in the manager, unlike finish, so show can
                // reveal it again without creating a new one.
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e)
        {

        }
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

    }

    @Override
    public boolean isVisible(BasePlugin plugin) {
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

            if (fragment != null) {
                return fragment.isVisible();
            }
        }catch (Exception e)
        {

        }
        // Also reached when the lookup throws, so any failure reads as not visible.
        return false;
    }

    @Override
    public void finish(BasePlugin plugin) {
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);

            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e)
        {

        }
    }


    @Override
    public boolean isResumed(BasePlugin plugin) {
        try{
        Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);
        if (fragment != null) {
            return fragment.isResumed();
        }
        }catch (Exception e)
        {

        }
        return false;
    }

    @Override
    public boolean isAdded(BasePlugin plugin) {
        // This lookup has no try block, so an exception here reaches the caller.
        Fragment fragment = fragmentManager.findFragmentByTag(plugin.getPluginEntry().attribute.id);
        if (fragment != null) {
            return fragment.isAdded();
        }
        return false;
    }


    /**
     * 0 or 3 always passes, 1 needs landscape, 2 needs portrait, and any other value fails; this
     * gates both show methods.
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
