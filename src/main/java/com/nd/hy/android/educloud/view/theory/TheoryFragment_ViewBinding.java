/*
 * Connects the seven header, indicator and pager views of TheoryFragment from its root view by id,
 * and clears them on unbind.
 */
package com.nd.hy.android.educloud.view.theory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.CustomViewPager;
import com.sp.ui.material.widget.AutoExpandPageIndicator;

public class TheoryFragment_ViewBinding implements Unbinder {
  private TheoryFragment target;

  @UiThread
  public TheoryFragment_ViewBinding(TheoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from frg_theory or if the view found is not of the
    // expected type, so a renamed layout id fails at bind time rather than later.
    target.mMainTpi = Utils.findRequiredViewAsType(source, R.id.main_tpi, "field 'mMainTpi'", AutoExpandPageIndicator.class);
    target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", CustomViewPager.class);
    target.mTvHeaderLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left, "field 'mTvHeaderLeft'", TextView.class);
    target.mTvHeaderCenter = Utils.findRequiredViewAsType(source, R.id.tv_header_center, "field 'mTvHeaderCenter'", TextView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_header_right, "field 'mTvHeaderRight'", TextView.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    target.mRlMainTpi = Utils.findRequiredViewAsType(source, R.id.rl_main_tpi, "field 'mRlMainTpi'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheoryFragment target = this.target;
    // Calling unbind twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the fragment's references to the destroyed view
    // hierarchy.
    target.mMainTpi = null;
    target.mMainVp = null;
    target.mTvHeaderLeft = null;
    target.mTvHeaderCenter = null;
    target.mTvHeaderRight = null;
    target.mRlHeader = null;
    target.mRlMainTpi = null;
  }
}
