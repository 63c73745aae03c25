/*
 * Serializes show and hide requests for one plugin view. At most one transaction is in flight,
 * held in mTransaction, and at most one more waits in mNextTransaction, with mIsNew carrying its
 * force flag. onTransactionFinish clears the running request and replays the waiting one.
 * Subclasses implement the four abstract operations through the shared FragmentManager and
 * container id.
 */
package com.nd.hy.android.plugin.frame.core.delegate;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;

/***
 * Fragment Transaction
 */
public abstract class AbsTransaction {

    /**
     * Null means idle, which is exactly what isTransactionFinish reports.
     */
    protected Transaction mTransaction;

    /**
     * A single slot, so a newer queued request overwrites an older one.
     */
    protected Transaction mNextTransaction;

    /**
     * Force flag for a queued SHOW, passed back to show when it is replayed.
     */
    protected boolean mIsNew = false;

    protected static final String TAG = "AbsTransaction";

    enum Transaction {
        SHOW, HIDE
    }

    private FragmentManager mFragmentManager;

    private int mContainerId;

    public AbsTransaction(FragmentManager fragmentManager, int containerId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    public abstract void hide(BasePlugin basePlugin);

    public abstract void show(BasePlugin basePlugin, boolean newAndHold);

    public abstract void newAndHold(BasePlugin basePlugin);

    public abstract boolean isVisible(BasePlugin basePlugin);

    /**
     * Example: with SHOW in flight and SHOW queued, mIsNew false clears both; mIsNew true replays
     * show(basePlugin, true).
     */
    public void onTransactionFinish(BasePlugin basePlugin) {

        // A queued request equal to the one just finished would only repeat it, so both are
        // dropped, unless it is a forced show.
        if ((mTransaction == mNextTransaction && !(mNextTransaction == Transaction.SHOW && mIsNew))
                || mNextTransaction == null) {
            mTransaction = null;
            mNextTransaction = null;
            return;
        }

        // Cleared before the replay so show or hide see an idle state and run at once instead of
        // queuing again.
        mTransaction = null;

        // 执行等待中的下一个事务
        switch (mNextTransaction) {
            case SHOW:
                show(basePlugin, mIsNew);
                break;
            case HIDE:
                hide(basePlugin);
                break;
        }

        mNextTransaction = null;

    }

    public boolean isTransactionFinish() {
        return mTransaction == null;
    }


    protected int getContainerId() {
        return mContainerId;
    }

    /***
     * get fragment by Fragment TAG
     */
    protected <T> T getFragment(String id) {
        return (T) mFragmentManager.findFragmentByTag(id);
    }

    protected FragmentTransaction getTransaction() {
        // Each call begins a fresh transaction that the caller must commit.
        return mFragmentManager.beginTransaction();
    }

    protected FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

}
