/*
 * Binds the dialog's title, divider, tip and two buttons from the inflated view into the
 * fragment's fields, and nulls them again on unbind. Each binding can be unbound only once.
 */
package com.nd.hy.android.educloud.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class ExitAppDialogFragment_ViewBinding implements Unbinder {
  private ExitAppDialogFragment target;

  @UiThread
  public ExitAppDialogFragment_ViewBinding(ExitAppDialogFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The divider is only located and not type-checked, because its field is a plain View; a
    // missing id still throws.
    target.mLineDivider = Utils.findRequiredView(source, R.id.line_divider, "field 'mLineDivider'");
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitAppDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLineDivider = null;
    target.mTvTip = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
  }
}
