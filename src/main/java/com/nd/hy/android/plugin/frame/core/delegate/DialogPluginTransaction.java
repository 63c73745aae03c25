/*
 * Shows a plugin as a dialog fragment and hides it by dismissing that fragment, using the request
 * queue of the base class. It remembers only the one current DialogPluginFragment. Hide dismisses
 * and forgets it; show reuses it while it is still added or visible, otherwise it creates a new
 * one tagged with the plugin id. The container id is 0 because a dialog is not placed in a layout
 * container.
 */
package com.nd.hy.android.plugin.frame.core.delegate;

import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;
import com.nd.hy.android.plugin.frame.core.delegate.impl.DialogPluginFragment;

public class DialogPluginTransaction extends AbsTransaction {

    private DialogPluginFragment mDialogFragment;

    private long lastShowTime;

    public DialogPluginTransaction(FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        lastShowTime = 0L;
    }

    @Override
    public void hide(BasePlugin basePlugin) {

        // While a hide is running, a queued request is turned into HIDE; when nothing is queued,
        // nothing is added, since the running hide already covers it.
        if (mTransaction == Transaction.HIDE) {
            if (mNextTransaction != null) {
                mNextTransaction = Transaction.HIDE;
            }
            return;
        }

        if (isTransactionFinish()) {
            mTransaction = Transaction.HIDE;

            // With no dialog to dismiss, the hide completes at once, which also replays any queued
            // request.
            if (mDialogFragment == null) {
                onTransactionFinish(basePlugin);
                return;
            }

            // mTransaction stays HIDE until onTransactionFinish runs.
            mDialogFragment.dismissAllowingStateLoss();
            mDialogFragment = null;
        } else {
            mNextTransaction = Transaction.HIDE;
        }
    }

    @Override
    public void show(BasePlugin basePlugin, boolean newAndHold) {

        // A forced request, or one after a queued HIDE, still goes through while a SHOW is in
        // flight, or is queued behind it.
        if (mTransaction == Transaction.SHOW && !newAndHold && mNextTransaction != Transaction.HIDE) {
            return;
        }

        if (isTransactionFinish()) {
            mTransaction = Transaction.SHOW;

            if (mDialogFragment != null) {

                // When forced, the old dialog is dismissed and a new one is created below.
                if (newAndHold) {
                    // force new
                    mDialogFragment.dismissAllowingStateLoss();
                } else {
                    boolean isVisible = mDialogFragment.isVisible();
                    boolean isAdded = mDialogFragment.isAdded();

                    // 任一条件满足说明已经在显示，不用处理
                    if (isVisible || isAdded) {
                        // Already showing, so the transaction finishes immediately rather than
                        // waiting.
                        onTransactionFinish(basePlugin);
                        return;
                    }
                }

            }

            try {
                mDialogFragment = null;
                mDialogFragment = DialogPluginFragment.newInstance(basePlugin.getPluginEntry(), basePlugin.getAppId());
                // The fragment is tagged with the plugin id; mTransaction stays SHOW until
                // onTransactionFinish runs.
                mDialogFragment.show(getFragmentManager(), basePlugin.getId());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // FragmentManager throws IllegalStateException when committed after state is
                // saved; the in-flight marker is cleared so later requests are not queued forever.
                mTransaction = null;
                mDialogFragment.dismissAllowingStateLoss();
            }

        } else {
            // Queued behind the running transaction, with its force flag kept for the replay.
            mIsNew = newAndHold;
            mNextTransaction = Transaction.SHOW;
        }
    }

    @Override
    public void newAndHold(BasePlugin basePlugin) {
        // Only an open dialog is recreated. Nothing is remembered for a later show; a forced show
        // queued behind a transaction in flight replays forced.
        if (isVisible(basePlugin)) {
            show(basePlugin, true);
        }
    }

    @Override
    public boolean isVisible(BasePlugin plugin) {
        // Only the remembered dialog is checked; after a hide it is null, so this reports false.
        if (mDialogFragment != null) {
            return mDialogFragment.isVisible();
        }
        return false;
    }

}
