/*
 * Looks up the reply dialog's input, counter, cancel and send buttons and progress bar by id and
 * stores them in the fragment's fields. unbind releases them and may be called once.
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

public class CommonReplyDialogFragment_ViewBinding implements Unbinder {
  private CommonReplyDialogFragment target;

  @UiThread
  public CommonReplyDialogFragment_ViewBinding(CommonReplyDialogFragment target, View view) {
    this.target = target;

    // The counter field mTvLengthTips is bound to R.id.tv_reply_count, so the field name and the
    // id differ.
    target.mEtContent = Utils.findRequiredViewAsType(view, R.id.et_quiz_content, "field 'mEtContent'", EditText.class);
    target.mTvLengthTips = Utils.findRequiredViewAsType(view, R.id.tv_reply_count, "field 'mTvLengthTips'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mPbSending = Utils.findRequiredViewAsType(view, R.id.pb_sending, "field 'mPbSending'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonReplyDialogFragment target = this.target;
    // After the first unbind, target is null, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from referencing the dialog's views after unbind.
    target.mEtContent = null;
    target.mTvLengthTips = null;
    target.mTvCancel = null;
    target.mTvSend = null;
    target.mPbSending = null;
  }
}
