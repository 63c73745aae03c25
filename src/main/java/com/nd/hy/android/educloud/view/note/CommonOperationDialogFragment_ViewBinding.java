/*
 * Connects the operation dialog's three text buttons to its fields by view id. unbind clears them
 * again and may be called once.
 */
package com.nd.hy.android.educloud.view.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CommonOperationDialogFragment_ViewBinding implements Unbinder {
  private CommonOperationDialogFragment target;

  @UiThread
  public CommonOperationDialogFragment_ViewBinding(CommonOperationDialogFragment target,
      View source) {
    this.target = target;

    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonOperationDialogFragment target = this.target;
    // target is set to null just below, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references keeps the fragment from holding views of the dismissed dialog.
    target.mTvEdit = null;
    target.mTvDelete = null;
    target.mTvCancel = null;
  }
}
