/*
 * Binds the edit, delete and cancel text views of CommentOperationDialogFragment by id, and nulls
 * them on unbind. Each lookup is required, so a layout lacking any of the three ids fails as soon
 * as the binding is created.
 */
package com.nd.hy.android.educloud.view.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CommentOperationDialogFragment_ViewBinding implements Unbinder {
  private CommentOperationDialogFragment target;

  @UiThread
  public CommentOperationDialogFragment_ViewBinding(CommentOperationDialogFragment target,
      View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes findRequiredViewAsType throw, naming the
    // field in the error.
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentOperationDialogFragment target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEdit = null;
    target.mTvDelete = null;
    target.mTvCancel = null;
  }
}
