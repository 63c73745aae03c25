/*
 * Binds the three view fields of a SignInFragment.HistoryHolder to views found by id under a
 * source view, and clears them again on unbind. The constructor stops with an exception through
 * Utils.findRequiredViewAsType if any view is missing or has the wrong type.
 */
package com.nd.hy.android.educloud.view.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SignInFragment$HistoryHolder_ViewBinding implements Unbinder {
    private SignInFragment.HistoryHolder target;

    @UiThread
    public SignInFragment$HistoryHolder_ViewBinding(SignInFragment.HistoryHolder target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.url_group, "field 'mGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInFragment.HistoryHolder target = this.target;
        // Nulling this.target first is what lets a second unbind call be detected and rejected
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mContent = null;
        target.mGroup = null;
    }
}
