/*
 * Binds a date picker and its cancel and confirm labels to the fields of
 * DtaeTimePickDialogFragment by view id, and nulls all three on unbind. Each lookup is required,
 * so construction fails if any of these views is absent from the root or of the wrong type.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class DtaeTimePickDialogFragment_ViewBinding implements Unbinder {
  private DtaeTimePickDialogFragment target;

  @UiThread
  public DtaeTimePickDialogFragment_ViewBinding(DtaeTimePickDialogFragment target, View source) {
    this.target = target;

    // All three fields are set here before the fragment can use them, in the order picker, cancel,
    // confirm.
    target.mDatepicker = Utils.findRequiredViewAsType(source, R.id.datepicker, "field 'mDatepicker'", DatePicker.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DtaeTimePickDialogFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDatepicker = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;
  }
}
