/*
 * Shows and hides a plugin as a PluginFragment inside the container, finding it through the
 * FragmentManager by the plugin id tag. Show either unhides the existing fragment, or swaps in a
 * new instance when the request is forced or mIsNew is set, or adds a fragment when none exists.
 * Hide only hides a visible fragment. Requests made while a transaction is in flight are queued in
 * the base class. newAndHold either refreshes a visible plugin now or sets mIsNew so the next show
 * recreates it.
 */
package com.nd.hy.android.plugin.frame.core.delegate;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;
import com.nd.hy.android.plugin.frame.core.delegate.impl.PluginFragment;

public class PluginTransaction extends AbsTransaction {

    public PluginTransaction(FragmentManager fragmentManager, int containerId) {
        super(fragmentManager, containerId);
    }

    @Override
    public void hide(BasePlugin basePlugin) {

        // During a running hide, a queued request becomes HIDE, and nothing is queued when none
        // was waiting.
        if (mTransaction == Transaction.HIDE) {
            if (mNextTransaction != null) {
                mNextTransaction = Transaction.HIDE;
            }
            return;
        }

        // A plugin that is not visible is left alone: nothing is run or queued.
        if (isVisible(basePlugin)) {
            if (isTransactionFinish()) {

                mTransaction = Transaction.HIDE;

                PluginFragment fragmentChild = getFragment(basePlugin.getId());
                FragmentTransaction transaction = getTransaction();
                // Only a visible fragment is hidden; mTransaction stays HIDE until
                // onTransactionFinish runs.
                if (fragmentChild != null && fragmentChild.isVisible()) {
                    transaction.hide(fragmentChild);
                    transaction.commitAllowingStateLoss();
                    return;
                } else {
                    // Drops any queued request.
                    mNextTransaction = null;
                }

            } else {
                mNextTransaction = Transaction.HIDE;
            }
            Log.v(TAG, " id = " + basePlugin.getId() + " mTransaction = " + mTransaction + " mNextTransaction = " + mNextTransaction);
        }
    }

    @Override
    public void show(BasePlugin basePlugin, boolean forceNew) {
        // With no HIDE queued, a non-forced show is ignored when the plugin is already visible or
        // while another SHOW is in flight.
        if (isVisible(basePlugin) && !forceNew && mNextTransaction != Transaction.HIDE) {
            // 第一条件满足，第二条件不满足说明已经显示，不用处理
            return;
        } else if (mTransaction == Transaction.SHOW && !forceNew && mNextTransaction != Transaction.HIDE) {
            // 正在显示且非强制更新，不用处理
            return;
        }

        if (isTransactionFinish()) {

            mTransaction = Transaction.SHOW;

            PluginFragment fragmentChild = getFragment(basePlugin.getId());
            FragmentTransaction transaction = getTransaction();

            if (fragmentChild != null) {
                // mIsNew is set by newAndHold while the plugin was hidden, or it is left set by a
                // replayed forced show.
                if (forceNew || mIsNew) {
                    // recreate fragment
                    transaction.remove(fragmentChild);
                    fragmentChild = PluginFragment.newInstance(basePlugin.getPluginEntry(), basePlugin.getAppId());
                    // replace also removes any other fragments in the container, and the new
                    // fragment gets the same plugin id tag.
                    transaction.replace(getContainerId(), fragmentChild, basePlugin.getId());
                } else {
                    // unhide fragment
                    if (fragmentChild.isVisible()) {
                        // Nothing is committed here, so the marker is cleared directly instead of
                        // waiting for onTransactionFinish.
                        mTransaction = null;
                        return;
                    }
                    transaction.show(fragmentChild);
                }
            } else {
                // No fragment carries this tag yet, so a new one is created and it takes over the
                // container.
                fragmentChild = PluginFragment.newInstance(basePlugin.getPluginEntry(), basePlugin.getAppId());
                transaction.replace(getContainerId(), fragmentChild, basePlugin.getId());
            }

            Log.v(TAG, "plugin attach : " + basePlugin.getId() + " forceNew");

            // commitAllowingStateLoss does not throw after state is saved, but the change may then
            // be lost on restore.
            transaction.commitAllowingStateLoss();

            // The pending refresh has been used up, so later shows unhide the fragment again.
            mIsNew = false;

        } else {
            // Queued, so the replay keeps the force flag.
            mIsNew = forceNew;
            mNextTransaction = Transaction.SHOW;
        }
        Log.v(TAG, " id = " + basePlugin.getId() + " mTransaction = " + mTransaction + " mNextTransaction = " + mNextTransaction);
    }

    @Override
    public void newAndHold(BasePlugin basePlugin) {
        // 如果当前插件已经显示，则刷新显示页面
        if (isVisible(basePlugin)) {
            show(basePlugin, true);
        } else {
            // 否则显示时刷新页面
            mIsNew = true;
        }
    }

    @Override
    public boolean isVisible(BasePlugin plugin) {
        // getFragment casts by tag, so the fragment found under the plugin id must be a
        // PluginFragment.
        PluginFragment fragment = getFragment(plugin.getId());
        if (fragment != null) {
            return fragment.isVisible();
        }
        return false;
    }

}
