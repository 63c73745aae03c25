/*
 * Binds the pager widget and the tab group of CourseStudyActivity, and clears them on unbind. The
 * one-argument constructor searches the activity window's decor view, so the activity's content
 * view must be set first; the two-argument form accepts any root view.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.PullToCollapseCourse;

public class CourseStudyActivity_ViewBinding implements Unbinder {
  private CourseStudyActivity target;

  @UiThread
  public CourseStudyActivity_ViewBinding(CourseStudyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseStudyActivity_ViewBinding(CourseStudyActivity target, View source) {
    this.target = target;

    target.mPtcViewPager = Utils.findRequiredViewAsType(source, R.id.ptc_view_pager, "field 'mPtcViewPager'", PullToCollapseCourse.class);
    target.mRgTabs = Utils.findRequiredViewAsType(source, R.id.rg_tab_courseinfo_multi, "field 'mRgTabs'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStudyActivity target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtcViewPager = null;
    target.mRgTabs = null;
  }
}
