/*
 * Binds the twelve view fields of the course center fragment from the source view and clears them
 * again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws an
 * exception naming the field if the id is absent or the view has another type. So every one of
 * these ids must exist in the source view, including the grid and the list that only one screen
 * mode shows.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

@SuppressWarnings("unchecked")
public class CourseTypeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private CourseTypeFragment target;

  @UiThread
  public CourseTypeFragment_ViewBinding(CourseTypeFragment target, View source) {
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mVpRecommand = Utils.findRequiredViewAsType(source, R.id.vp_course_recommand, "field 'mVpRecommand'", ViewPager.class);
    target.mCourseContainer = Utils.findRequiredViewAsType(source, R.id.rl_course_container, "field 'mCourseContainer'", RelativeLayout.class);
    target.mGlCourseType = Utils.findRequiredViewAsType(source, R.id.gl_course_type, "field 'mGlCourseType'", PullToRefreshGridView.class);
    target.mRvCourseList = Utils.findRequiredViewAsType(source, R.id.rv_course_list, "field 'mRvCourseList'", RecyclerView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
    target.mTvCourseDetail = Utils.findRequiredViewAsType(source, R.id.tv_course_detail, "field 'mTvCourseDetail'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", LinearLayout.class);
    target.mActvSearch = Utils.findRequiredViewAsType(source, R.id.actv_search, "field 'mActvSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTypeFragment target = this.target;
    // Unbinding twice throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds views from the released layout.
    target.mSimpleHeader = null;
    target.mVpRecommand = null;
    target.mCourseContainer = null;
    target.mGlCourseType = null;
    target.mRvCourseList = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
    target.mTvCourseDetail = null;
    target.mTvCourseName = null;
    target.mViewGroup = null;
    target.mActvSearch = null;
  }
}
