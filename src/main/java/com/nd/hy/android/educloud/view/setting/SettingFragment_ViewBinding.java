/*
 * Connects a SettingFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource ID inside source and writes it straight into the
 * fragment's fields, so those fields must be visible to this class. unbind reverses this by
 * nulling the same sixteen fields. Construction must happen before the fragment touches any of
 * these fields, and unbind may run only once per binding.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.SwitchView;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private SettingFragment target;

  /**
   * Each lookup is required. If an ID is absent from source, or the view has a different type,
   * ButterKnife fails at once with a message naming the field instead of leaving a null for later.
   */
  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mShAllowedMobile = Utils.findRequiredViewAsType(source, R.id.sh_allowed_mobile, "field 'mShAllowedMobile'", SwitchView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mLlClearCache = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'mLlClearCache'", LinearLayout.class);
    target.mTvChangePwd = Utils.findRequiredViewAsType(source, R.id.tv_change_pwd, "field 'mTvChangePwd'", TextView.class);
    // This one stays a plain View, so no cast is checked for it.
    target.mTvChangePwdLine = Utils.findRequiredView(source, R.id.tv_change_pwd_line, "field 'mTvChangePwdLine'");
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    target.mTvUpdateNew = Utils.findRequiredViewAsType(source, R.id.tv_update_new, "field 'mTvUpdateNew'", TextView.class);
    target.mTvUpdateTag = Utils.findRequiredViewAsType(source, R.id.tv_update_tag, "field 'mTvUpdateTag'", TextView.class);
    target.mPbUpdate = Utils.findRequiredViewAsType(source, R.id.pb_update, "field 'mPbUpdate'", ProgressBar.class);
    target.mRlUpdate = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'mRlUpdate'", RelativeLayout.class);
    target.mTvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'mTvAboutUs'", TextView.class);
    target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    target.mShChangeWord = Utils.findRequiredViewAsType(source, R.id.sh_change_word, "field 'mShChangeWord'", SwitchView.class);
    target.mTvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'mTvFeedBack'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    // Nulling every view field lets the view tree be collected while the fragment lives on, so
    // fragment code that runs after this must expect null.
    target.mSimpleHeader = null;
    target.mShAllowedMobile = null;
    target.mTvCacheSize = null;
    target.mLlClearCache = null;
    target.mTvChangePwd = null;
    target.mTvChangePwdLine = null;
    target.mTvUpdate = null;
    target.mTvUpdateNew = null;
    target.mTvUpdateTag = null;
    target.mPbUpdate = null;
    target.mRlUpdate = null;
    target.mTvAboutUs = null;
    target.mTvLogout = null;
    target.mShChangeWord = null;
    target.mTvFeedBack = null;
    target.mTvShare = null;
  }
}
