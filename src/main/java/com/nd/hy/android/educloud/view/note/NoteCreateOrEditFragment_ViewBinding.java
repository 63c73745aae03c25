/*
 * Connects the ten views of NoteCreateOrEditFragment's layout to its fields and releases them. The
 * constructor looks up each id under the given source view; the required-view helpers throw when
 * an id is missing and name the field in the message. Most fields are cast to TextView, EditText,
 * ProgressBar or NoScrollGridView, while viewTitleInputLayout stays a plain View. unbind nulls
 * every field it set.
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
import com.nd.hy.android.educloud.view.widget.NoScrollGridView;

public class NoteCreateOrEditFragment_ViewBinding implements Unbinder {
  private NoteCreateOrEditFragment target;

  @UiThread
  public NoteCreateOrEditFragment_ViewBinding(NoteCreateOrEditFragment target, View source) {
    // The kept target is what unbind later clears. While it is non-null, the binding counts as
    // live.
    this.target = target;

    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    target.tvModuleName = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'tvModuleName'", TextView.class);
    target.mPbProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mPbProgressbar'", ProgressBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_quiz_content, "field 'mEtContent'", EditText.class);
    target.mTvLengthTips = Utils.findRequiredViewAsType(source, R.id.tv_length_tips, "field 'mTvLengthTips'", TextView.class);
    // Only this lookup uses findRequiredView without a type, so any kind of view under this id is
    // accepted.
    target.viewTitleInputLayout = Utils.findRequiredView(source, R.id.dialog_common_layout_title, "field 'viewTitleInputLayout'");
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_quiz_title, "field 'mEtTitle'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_grid, "field 'mGridView'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteCreateOrEditFragment target = this.target;
    // A second unbind throws because the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvCommit = null;
    target.tvModuleName = null;
    target.mPbProgressbar = null;
    target.mEtContent = null;
    target.mTvLengthTips = null;
    target.viewTitleInputLayout = null;
    target.mEtTitle = null;
    target.mGridView = null;
  }
}
