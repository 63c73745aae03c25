/*
 * Binds SearchHistoryItem's root layout and text view from the row view when the binding is
 * created, and clears both fields on unbind.
 */
package com.nd.hy.android.educloud.view.theory.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SearchHistoryItem_ViewBinding implements Unbinder {

    private SearchHistoryItem target;

    @UiThread
    public SearchHistoryItem_ViewBinding(SearchHistoryItem target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHistoryItem target = this.target;
        // unbind may run only once; a repeat call throws an IllegalStateException, because the
        // target reference is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlRoot = null;
        target.mTvContent = null;
    }
}
