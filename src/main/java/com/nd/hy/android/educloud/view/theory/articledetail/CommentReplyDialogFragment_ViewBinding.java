/*
 * Connects the dialog fragment's five view fields to views in an inflated layout by resource id
 * and clears them again. The constructor looks up each required view and casts it to its declared
 * type. unbind drops the target and nulls every field, so a second call is an error.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CommentReplyDialogFragment_ViewBinding implements Unbinder {
  private CommentReplyDialogFragment target;

  @UiThread
  public CommentReplyDialogFragment_ViewBinding(CommentReplyDialogFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws, and the message names the field.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_quiz_content, "field 'mEtContent'", EditText.class);
    target.mTvLengthTips = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvLengthTips'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mPbSending = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'mPbSending'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyDialogFragment target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtContent = null;
    target.mTvLengthTips = null;
    target.mTvCancel = null;
    target.mTvSend = null;
    target.mPbSending = null;
  }
}
