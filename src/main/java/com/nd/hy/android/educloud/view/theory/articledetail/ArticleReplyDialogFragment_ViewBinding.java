/*
 * Butter Knife binding for ArticleReplyDialogFragment. The constructor finds each required view in
 * the inflated layout by id and assigns it to the fragment's matching field. unbind clears those
 * fields again.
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

public class ArticleReplyDialogFragment_ViewBinding implements Unbinder {
  private ArticleReplyDialogFragment target;

  @UiThread
  public ArticleReplyDialogFragment_ViewBinding(ArticleReplyDialogFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is absent or the view has
    // another type.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_quiz_content,
        "field 'mEtContent'", EditText.class);
    target.mTvLengthTips = Utils.findRequiredViewAsType(source, R.id.tv_reply_count,
        "field 'mTvLengthTips'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mPbSending = Utils.findRequiredViewAsType(source, R.id.pb_sending, "field 'mPbSending'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleReplyDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the fragment's view fields are null, which is the case saveCache checks for
    // with mEtContent.
    target.mEtContent = null;
    target.mTvLengthTips = null;
    target.mTvCancel = null;
    target.mTvSend = null;
    target.mPbSending = null;
  }
}
