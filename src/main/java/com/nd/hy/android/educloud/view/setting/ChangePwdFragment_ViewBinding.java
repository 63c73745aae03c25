/*
 * Connects ChangePwdFragment's four annotated view fields to the views in its inflated layout and
 * clears them again on unbind. The constructor fills each field by id; unbind nulls the fields and
 * the stored target, so calling it a second time throws.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class ChangePwdFragment_ViewBinding implements Unbinder {
    private ChangePwdFragment target;

    @UiThread
    public ChangePwdFragment_ViewBinding(ChangePwdFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name goes
        // into the error raised when it does not.
        target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
        target.mCetOldPwd = Utils.findRequiredViewAsType(source, R.id.cet_old_pwd, "field 'mCetOldPwd'", CustomEditText.class);
        target.mCetNewPwd = Utils.findRequiredViewAsType(source, R.id.cet_new_pwd, "field 'mCetNewPwd'", CustomEditText.class);
        target.mBtnShowPass = Utils.findRequiredViewAsType(source, R.id.btn_show_pass, "field 'mBtnShowPass'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePwdFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSimpleHeader = null;
        target.mCetOldPwd = null;
        target.mCetNewPwd = null;
        target.mBtnShowPass = null;
    }
}
