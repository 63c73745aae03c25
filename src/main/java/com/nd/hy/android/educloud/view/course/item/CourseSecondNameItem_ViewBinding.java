/*
 * Connects a CourseSecondNameItem to its label. The constructor finds the view with id
 * tv_course_type_name, checks that it is a TextView and stores it in the item's field, and unbind
 * releases that field and the link to the item.
 */
package com.nd.hy.android.educloud.view.course.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CourseSecondNameItem_ViewBinding implements Unbinder {
  private CourseSecondNameItem target;

  @UiThread
  public CourseSecondNameItem_ViewBinding(CourseSecondNameItem target, View source) {
    this.target = target;

    target.mTvCourseTypeName = Utils.findRequiredViewAsType(source, R.id.tv_course_type_name, "field 'mTvCourseTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSecondNameItem target = this.target;
    // Only the first unbind succeeds; after it, target is null and a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourseTypeName = null;
  }
}
