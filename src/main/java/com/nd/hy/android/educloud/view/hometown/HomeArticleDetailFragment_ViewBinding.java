/*
 * Butter Knife view binding that fills the view fields of a HomeArticleDetailFragment from a
 * layout and later clears them. The constructor looks up each view by its resource id in the given
 * source view and stores it in the target fragment's field. A matching unbind() call sets every
 * one of those fields back to null and drops the binding's own reference. unbind() may run only
 * once per binding.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class HomeArticleDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind(), which is how a second
   * unbind() is detected.
   */
  private HomeArticleDetailFragment target;

  @UiThread
  public HomeArticleDetailFragment_ViewBinding(HomeArticleDetailFragment target, View source) {
    // The reference is kept so unbind() can later reach the same fragment's fields.
    this.target = target;

    // Each required lookup fails at once if the id is missing from the source layout or the view
    // has another type. The quoted field name is used only in that error message.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTvPraise'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mTvTravelMonth = Utils.findRequiredViewAsType(source, R.id.tv_travel_month, "field 'mTvTravelMonth'", TextView.class);
    target.mTvConsume = Utils.findRequiredViewAsType(source, R.id.tv_consume, "field 'mTvConsume'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
    target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbLoading'", ProgressBar.class);
    // The four divider views are bound as plain View, so no type check is made on them.
    target.mViewSecond = Utils.findRequiredView(source, R.id.divider_second, "field 'mViewSecond'");
    target.mViewThird = Utils.findRequiredView(source, R.id.divider_third, "field 'mViewThird'");
    target.mViewFourth = Utils.findRequiredView(source, R.id.divider_fourth, "field 'mViewFourth'");
    target.mViewFifth = Utils.findRequiredView(source, R.id.divider_fifth, "field 'mViewFifth'");
    // The two reply fields are typed as TextView, so an EditText or any other TextView subclass in
    // the layout is accepted.
    target.mEtReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'mEtReply'", TextView.class);
    target.mEtReplyNum = Utils.findRequiredViewAsType(source, R.id.et_reply_num, "field 'mEtReplyNum'", TextView.class);
    target.mRlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'mRlReply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeArticleDetailFragment target = this.target;
    // A second call finds the field already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the binding no longer holds the
    // fragment once it returns.
    this.target = null;

    // Releasing each view reference lets the view tree be collected while the fragment object
    // itself lives on.
    target.mSimpleHeader = null;
    target.mTvTitle = null;
    target.mTvType = null;
    target.mTvArea = null;
    target.mTvPraise = null;
    target.mWebview = null;
    target.mTvTravelMonth = null;
    target.mTvConsume = null;
    target.mTvAddress = null;
    target.mTvPhone = null;
    target.mIvPhone = null;
    target.mTvRead = null;
    target.mTvSubmitTime = null;
    target.mLlImg = null;
    target.mRlPhone = null;
    target.mRlContent = null;
    target.mRlEmpty = null;
    target.mTvEmpty = null;
    target.mPbLoading = null;
    target.mViewSecond = null;
    target.mViewThird = null;
    target.mViewFourth = null;
    target.mViewFifth = null;
    target.mEtReply = null;
    target.mEtReplyNum = null;
    target.mRlReply = null;
  }
}
