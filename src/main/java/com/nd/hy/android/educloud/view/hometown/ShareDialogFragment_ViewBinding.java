/*
 * Binds the share dialog's grid and cancel text to the fragment's fields. The constructor looks
 * both up in the dialog layout with findRequiredViewAsType, which throws if either view is
 * missing. unbind nulls both fields and throws if it is called a second time.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
    private ShareDialogFragment target;

    @UiThread
    public ShareDialogFragment_ViewBinding(ShareDialogFragment target, View source) {
        this.target = target;

        target.mGvGrid = Utils.findRequiredViewAsType(source, R.id.gv_grid, "field 'mGvGrid'", GridView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialogFragment target = this.target;
        // target is nulled by the first unbind, so a repeated call is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the fragment's grid and cancel fields are null, so any later use of them
        // fails.
        target.mGvGrid = null;
        target.mTvCancel = null;
    }
}
