/*
 * Binds six views of RegisterInfoFragment (header, toast text, optional enrollment layout, loader,
 * empty text and empty container) by resource id from a root view into the fragment's fields, and
 * clears them again on unbind. The binder holds the fragment until unbind, and unbind can run only
 * once.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class RegisterInfoFragment_ViewBinding implements Unbinder {
    private RegisterInfoFragment target;

    @UiThread
    public RegisterInfoFragment_ViewBinding(RegisterInfoFragment target, View source) {
        this.target = target;

        // A required lookup: if an id is missing from the layout or has another view type,
        // construction fails instead of leaving the field null.
        target.mFgSignUpHeader = Utils.findRequiredViewAsType(source, R.id.fg_sign_up_header, "field 'mFgSignUpHeader'", SimpleHeader.class);
        target.mTvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mTvToast'", TextView.class);
        target.mLlEnrollLayOptional = Utils.findRequiredViewAsType(source, R.id.ll_enroll_lay_optional, "field 'mLlEnrollLayOptional'", LinearLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterInfoFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than null out fields of a
        // fragment that may have been rebound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFgSignUpHeader = null;
        target.mTvToast = null;
        target.mLlEnrollLayOptional = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.mVgEmptyContainer = null;
    }
}
