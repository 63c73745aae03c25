/*
 * Looks up the confirm button and the content text of ShowContentDialogFragment by resource id
 * from a root view and stores them in its fields, then nulls them on unbind. Lookups are required,
 * so a missing view fails at bind time.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class ShowContentDialogFragment_ViewBinding implements Unbinder {
    private ShowContentDialogFragment target;

    @UiThread
    public ShowContentDialogFragment_ViewBinding(ShowContentDialogFragment target, View source) {
        this.target = target;

        target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowContentDialogFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnSure = null;
        target.mTvContent = null;
    }
}
