/*
 * Links the fragment's fields to views in its layout. The constructor looks up each id in the
 * source view and fails if a view is missing or has another type. unbind nulls every field so the
 * fragment no longer holds those views. A second unbind call throws, because the target reference
 * is cleared on the first call.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class BeautifulHometownFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses null to detect a repeat call.
   */
  private BeautifulHometownFragment target;

  @UiThread
  public BeautifulHometownFragment_ViewBinding(BeautifulHometownFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a missing id reports which field
    // could not be bound.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLlPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'mLlPoints'", LinearLayout.class);
    target.mHomeGridview = Utils.findRequiredViewAsType(source, R.id.gv_home, "field 'mHomeGridview'", GridView.class);
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTile'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvCurSeason = Utils.findRequiredViewAsType(source, R.id.tv_cur_season, "field 'mTvCurSeason'", TextView.class);
    target.mRlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'mRlViewpager'", RelativeLayout.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautifulHometownFragment target = this.target;
    // Guards against a double unbind, because every field below has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mViewPager = null;
    target.mLlPoints = null;
    target.mHomeGridview = null;
    target.mTvTile = null;
    target.mTvArea = null;
    target.mTvCurSeason = null;
    target.mRlViewpager = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
  }
}
