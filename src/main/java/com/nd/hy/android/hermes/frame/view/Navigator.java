/*
 * Fluent builder for starting another activity. from or the constructor fixes the source activity,
 * to sets the target class, with attaches extras and thenFinish marks the source to close. go or
 * goForResult then builds the Intent and starts it. For example,
 * from(a).to(B.class).with(b).thenFinish().go() starts B carrying b's extras and then finishes a.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.util.Ln;

/**
 * <strong>该类是Activity间传递的工具类</strong>
 */
public class Navigator {
    private Activity mActivity;
    private Class<?> mTarget;
    private Bundle mBundle;
    private boolean mWillFinish;


    public Navigator(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @deprecated 使用{@link #to(Class)}代替
     */
    @Deprecated
    public Navigator target(Class<?> target) {
        // This has the same effect as to.
        mTarget = target;
        return this;
    }

    public static Navigator from(Activity activity) {
        return new Navigator(activity);
    }

    /**
     * 界面的目的地
     */
    public Navigator to(Class<?> target) {
        mTarget = target;
        return this;
    }

    /**
     * A later call replaces the earlier bundle rather than merging with it, and null means no
     * extras are sent.
     */
    public Navigator with(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Navigator thenFinish() {
        mWillFinish = true;
        return this;
    }

    public void go() {
        // This is a plain start; requestCode 0 is ignored because forResult is false.
        go(false, 0);
    }

    public void goForResult(int requestCode) {
        go(true, requestCode);
    }

    public void go(boolean forResult, int requestCode) {
        // Without a source activity or a target, the call only logs and returns, so nothing starts
        // and the source is not finished.
        if (mActivity == null || mTarget == null) {
            Ln.e("Navigator Fail", "Activity or Target is NULL!");
            return;
        }
        Intent intent = new Intent(mActivity, mTarget);

        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        if (forResult) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivity(intent);
        }
        // finish runs after the start call, so the new activity is requested before the current
        // one closes.
        if (mWillFinish) {
            mActivity.finish();
        }
    }
}
