/*
 * Binds and releases the one name TextView of a course-type grid cell holder with ButterKnife. The
 * constructor looks the view up in the cell's root view and fails fast if it is missing or has
 * another type; unbind drops the reference again.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

@SuppressWarnings("unchecked")
public class CourseTypeFragment$TypeHolder_ViewBinding implements Unbinder {
  private CourseTypeFragment.TypeHolder target;

  @UiThread
  public CourseTypeFragment$TypeHolder_ViewBinding(CourseTypeFragment.TypeHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTypeFragment.TypeHolder target = this.target;
    // A second unbind call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
