/*
 * Binds ProjectHolder's name text and selection icon with required lookups, which throw if the
 * layout lacks either id. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class ProjectAdapter$ProjectHolder_ViewBinding implements Unbinder {
  private ProjectAdapter.ProjectHolder target;

  @UiThread
  public ProjectAdapter$ProjectHolder_ViewBinding(ProjectAdapter.ProjectHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'mTvName'", TextView.class);
    target.mIvProject = Utils.findRequiredViewAsType(source, R.id.iv_project_select, "field 'mIvProject'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectAdapter.ProjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the null check above.
    this.target = null;

    target.mTvName = null;
    target.mIvProject = null;
  }
}
