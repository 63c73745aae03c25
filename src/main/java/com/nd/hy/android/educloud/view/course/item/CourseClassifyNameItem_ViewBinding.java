/*
 * Connects a CourseClassifyNameItem to its row view. The constructor finds the view with id
 * tv_course_type_name, checks that it is a TextView and stores it in the item's field, and unbind
 * later releases that field and the link to the item.
 */
package com.nd.hy.android.educloud.view.course.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CourseClassifyNameItem_ViewBinding implements Unbinder {
  private CourseClassifyNameItem target;

  @UiThread
  public CourseClassifyNameItem_ViewBinding(CourseClassifyNameItem target, View source) {
    this.target = target;

    target.mTvCourseTypeName = Utils.findRequiredViewAsType(source, R.id.tv_course_type_name, "field 'mTvCourseTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseClassifyNameItem target = this.target;
    // unbind works once: a second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourseTypeName = null;
  }
}
