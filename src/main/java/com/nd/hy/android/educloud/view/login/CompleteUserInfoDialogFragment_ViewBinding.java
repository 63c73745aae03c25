/*
 * Binds the profile prompt's confirm button field to its view by id, and nulls it on unbind; a
 * missing or mistyped view fails the required lookup.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CompleteUserInfoDialogFragment_ViewBinding implements Unbinder {
  private CompleteUserInfoDialogFragment target;

  @UiThread
  public CompleteUserInfoDialogFragment_ViewBinding(CompleteUserInfoDialogFragment target,
      View source) {
    this.target = target;

    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteUserInfoDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSure = null;
  }
}
