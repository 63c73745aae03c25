/*
 * Looks up six views of CourseStudyIndexFrag by id in the given source view, casts each one to the
 * type of its field, and sets them back to null on unbind. Each lookup throws an exception that
 * names the field if the id is missing or the view's class differs. The target is cleared first in
 * unbind, so a second call fails at the guard.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.PinnedSectionListView;

public class CourseStudyIndexFrag_ViewBinding implements Unbinder {
  private CourseStudyIndexFrag target;

  @UiThread
  public CourseStudyIndexFrag_ViewBinding(CourseStudyIndexFrag target, View source) {
    this.target = target;

    target.mLvCourseContent = Utils.findRequiredViewAsType(source, R.id.lv_course_content, "field 'mLvCourseContent'", PinnedSectionListView.class);
    // vBottomPadding is bound as a TextView, so the layout element with this id must be a TextView
    // or a subclass of it.
    target.vBottomPadding = Utils.findRequiredViewAsType(source, R.id.fg_course_study_v2_bottom_padding, "field 'vBottomPadding'", TextView.class);
    target.mCourseStudyTop = Utils.findRequiredViewAsType(source, R.id.course_study_top, "field 'mCourseStudyTop'", LinearLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStudyIndexFrag target = this.target;
    // A repeated unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvCourseContent = null;
    target.vBottomPadding = null;
    target.mCourseStudyTop = null;
    target.mTvEmpty = null;
    target.mPbEmptyLoader = null;
    target.mVgEmptyContainer = null;
  }
}
