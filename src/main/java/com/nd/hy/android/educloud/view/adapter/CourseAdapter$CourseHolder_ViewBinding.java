/*
 * Binds the course row views into a CourseAdapter.CourseHolder's fields and clears them again. The
 * constructor looks each view up by id inside the row view and assigns it. It uses ButterKnife's
 * optional lookup, so a field stays null when the inflated layout has no view with that id. This
 * lets one holder class serve both row layouts. unbind may run only once per binding: it drops the
 * stored target first, so a second call finds null and throws.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.educloud.R;

public class CourseAdapter$CourseHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseHolder target;

  @UiThread
  public CourseAdapter$CourseHolder_ViewBinding(CourseAdapter.CourseHolder target, View source) {
    // The holder is kept so unbind can reach the same fields later; unbind clears this reference,
    // and that is how a repeated call is detected.
    this.target = target;

    // Every lookup is optional. A row inflated from either layout binds without an exception, and
    // only the ids present in that layout get a non-null view.
    target.mIvCourse = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'mIvCourse'", RoundedImageView.class);
    target.mTvCourseName = Utils.findOptionalViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mRlProgress = Utils.findOptionalViewAsType(source, R.id.ll_progress, "field 'mRlProgress'", RelativeLayout.class);
    target.mPercent = Utils.findOptionalViewAsType(source, R.id.progressbar, "field 'mPercent'", ProgressBar.class);
    target.mTvPercent = Utils.findOptionalViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
    target.mTvCourseDetail = Utils.findOptionalViewAsType(source, R.id.tv_course_detail, "field 'mTvCourseDetail'", TextView.class);
    target.mTvCatalogTitle = Utils.findOptionalViewAsType(source, R.id.tv_catalog_title, "field 'mTvCatalogTitle'", TextView.class);
    target.mLlDivider = Utils.findOptionalViewAsType(source, R.id.ll_divider, "field 'mLlDivider'", LinearLayout.class);
    target.mIvType = Utils.findOptionalViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAdapter.CourseHolder target = this.target;
    // A second unbind lands here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCourse = null;
    target.mTvCourseName = null;
    target.mRlProgress = null;
    target.mPercent = null;
    target.mTvPercent = null;
    target.mTvCourseDetail = null;
    target.mTvCatalogTitle = null;
    target.mLlDivider = null;
    target.mIvType = null;
  }
}
