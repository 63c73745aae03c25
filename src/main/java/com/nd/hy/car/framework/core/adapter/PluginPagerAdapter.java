/*
 * Feeds a view pager with one fragment per plugin. Subclasses supply the count and the plugin at
 * each position, and getItem wraps that plugin's entry in a Widget fragment.
 */
package com.nd.hy.car.framework.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.car.framework.core.base.BasePlugin;
import com.nd.hy.car.framework.core.widget.Widget;

public abstract class PluginPagerAdapter extends FragmentPagerAdapter {

    protected BasePlugin plugin;

    public PluginPagerAdapter(FragmentManager fm, BasePlugin plugin) {
        super(fm);
        this.plugin = plugin;
    }

    /**
     * FragmentPagerAdapter keeps fragments it has already made, so this runs only when a page has
     * no fragment yet. The local plugin is the one at the position, not the field.
     */
    @Override
    public Fragment getItem(int position) {
        BasePlugin plugin = getPlugin(position);
        return Widget.newInstance(plugin.getPluginEntry());
    }

    @Override
    public int getCount() {
        return getPluginCount();
    }

    public abstract BasePlugin getPlugin(int position);

    public abstract int getPluginCount();
}
