/*
 * Binds the fifteen @BindView fields of PartyWorkDetailFragment to views in the inflated layout
 * and releases them again. The constructor looks each view up by id in source and casts it to the
 * field's type through findRequiredViewAsType, which throws, naming the field, when a view is
 * missing or of another type. unbind nulls every field and the stored target, so the fragment must
 * not touch these views afterwards, and a second call throws.
 */
package com.nd.hy.android.educloud.view.party;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class PartyWorkDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect being called a second time.
   */
  private PartyWorkDetailFragment target;

  @UiThread
  public PartyWorkDetailFragment_ViewBinding(PartyWorkDetailFragment target, View source) {
    this.target = target;

    // Fields are resolved in this order; a missing id aborts the constructor before the later
    // fields are assigned.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMeetingDate = Utils.findRequiredViewAsType(source, R.id.tv_meeting_date, "field 'mTvMeetingDate'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mTvSubmitDate = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'mTvSubmitDate'", TextView.class);
    target.mLlMeetingType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'mLlMeetingType'", LinearLayout.class);
    target.mTvReadCnt = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvReadCnt'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbLoading'", ProgressBar.class);
    target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", TextView.class);
    target.mEtReplyNum = Utils.findRequiredViewAsType(source, R.id.et_reply_num, "field 'mEtReplyNum'", TextView.class);
    target.mRlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mRlReply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyWorkDetailFragment target = this.target;
    // A second unbind fails loudly with IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mTvTitle = null;
    target.mTvMeetingDate = null;
    target.mWebview = null;
    target.mTvSubmitDate = null;
    target.mLlMeetingType = null;
    target.mTvReadCnt = null;
    target.mRlContent = null;
    target.mRlEmpty = null;
    target.mTvEmpty = null;
    target.mPbLoading = null;
    target.mLlImg = null;
    target.mEtReply = null;
    target.mEtReplyNum = null;
    target.mRlReply = null;
  }
}
