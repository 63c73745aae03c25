/*
 * Binds the layout views of SplashActivity into its fields by id, requiring each view to be
 * present and of the declared type, and clears those fields again in unbind.
 */
package com.nd.hy.android.educloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches the activity window's decor view, so every view in the inflated layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tv_splash_bottom_title, "field 'mTvBottomTitle'", TextView.class);
    target.mTvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_splash_bottom_tip, "field 'mTvBottomTip'", TextView.class);
    target.mRegister = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegister'");
    target.mVisitorLogin = Utils.findRequiredView(source, R.id.tv_visitor_login, "field 'mVisitorLogin'");
    target.mRlBtn = Utils.findRequiredViewAsType(source, R.id.rl_btn, "field 'mRlBtn'", RelativeLayout.class);
    target.mSplashTop = Utils.findRequiredViewAsType(source, R.id.tv_splash_top, "field 'mSplashTop'", TextView.class);
    target.mVpFunctionGuide = Utils.findRequiredViewAsType(source, R.id.vp_function_guide, "field 'mVpFunctionGuide'", ViewPager.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", LinearLayout.class);
    target.mRlFunctionGuide = Utils.findRequiredViewAsType(source, R.id.rl_function_guide, "field 'mRlFunctionGuide'", RelativeLayout.class);
    target.mRlSpWord = Utils.findRequiredViewAsType(source, R.id.rl_sp_word, "field 'mRlSpWord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Unbinding works only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity holding no view references after unbinding.
    target.mBtnLogin = null;
    target.mTvBottomTitle = null;
    target.mTvBottomTip = null;
    target.mRegister = null;
    target.mVisitorLogin = null;
    target.mRlBtn = null;
    target.mSplashTop = null;
    target.mVpFunctionGuide = null;
    target.mViewGroup = null;
    target.mRlFunctionGuide = null;
    target.mRlSpWord = null;
  }
}
