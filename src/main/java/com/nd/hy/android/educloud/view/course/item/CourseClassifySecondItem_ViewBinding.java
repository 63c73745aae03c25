/*
 * Connects a CourseClassifySecondItem to its row view. The constructor finds the view with id
 * rv_course_type, checks that it is a RecyclerView and stores it in the item's field, and unbind
 * releases that field and the link to the item.
 */
package com.nd.hy.android.educloud.view.course.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CourseClassifySecondItem_ViewBinding implements Unbinder {
  private CourseClassifySecondItem target;

  @UiThread
  public CourseClassifySecondItem_ViewBinding(CourseClassifySecondItem target, View source) {
    this.target = target;

    target.mRvCourseType = Utils.findRequiredViewAsType(source, R.id.rv_course_type, "field 'mRvCourseType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseClassifySecondItem target = this.target;
    // A second unbind throws IllegalStateException, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCourseType = null;
  }
}
