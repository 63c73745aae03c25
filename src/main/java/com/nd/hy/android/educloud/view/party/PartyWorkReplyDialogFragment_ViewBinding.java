/*
 * Connects the dialog's five view fields to the inflated layout and later clears them. The
 * constructor finds each view by id and casts it to the field's type, failing when a view is
 * missing or of another type. unbind nulls the same fields and may run only once.
 */
package com.nd.hy.android.educloud.view.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PartyWorkReplyDialogFragment_ViewBinding implements Unbinder {
  private PartyWorkReplyDialogFragment target;

  @UiThread
  public PartyWorkReplyDialogFragment_ViewBinding(PartyWorkReplyDialogFragment target,
      View source) {
    this.target = target;

    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_quiz_content, "field 'mEtContent'", EditText.class);
    target.mTvLengthTips = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvLengthTips'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mPbSending = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'mPbSending'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyWorkReplyDialogFragment target = this.target;
    // The target reference is dropped on the first unbind, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mTvLengthTips = null;
    target.mTvCancel = null;
    target.mTvSend = null;
    target.mPbSending = null;
  }
}
