/*
 * Binds the edit dialog's views into fields of a CommonEditDialogFragment and later releases them,
 * through the Butter Knife Unbinder interface. The constructor fills every field from the given
 * root view, and unbind clears them; unbind may run only once per instance.
 */
package com.nd.hy.android.educloud.view.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CommonEditDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private CommonEditDialogFragment target;

  @UiThread
  public CommonEditDialogFragment_ViewBinding(CommonEditDialogFragment target, View view) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view in the layout is
    // reported against that field.
    target.mTvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    target.tvModuleName = Utils.findRequiredViewAsType(view, R.id.tv_module_name, "field 'tvModuleName'", TextView.class);
    target.mPbProgressbar = Utils.findRequiredViewAsType(view, R.id.pb_progressbar, "field 'mPbProgressbar'", ProgressBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(view, R.id.et_quiz_content, "field 'mEtContent'", EditText.class);
    target.mTvLengthTips = Utils.findRequiredViewAsType(view, R.id.tv_length_tips, "field 'mTvLengthTips'", TextView.class);
    // The title input area is bound as a plain View, so only View methods such as visibility can
    // be used on it.
    target.viewTitleInputLayout = Utils.findRequiredView(view, R.id.dialog_common_layout_title, "field 'viewTitleInputLayout'");
    target.mEtTitle = Utils.findRequiredViewAsType(view, R.id.et_quiz_title, "field 'mEtTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonEditDialogFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from referencing views of a layout it no longer shows.
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvCommit = null;
    target.tvModuleName = null;
    target.mPbProgressbar = null;
    target.mEtContent = null;
    target.mTvLengthTips = null;
    target.viewTitleInputLayout = null;
    target.mEtTitle = null;
  }
}
