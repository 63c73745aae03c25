/*
 * Binds the row views of a RankPlanDepartmentIntermediary.ViewHolder to its fields, and clears
 * them again later. The constructor looks up seven views by ID inside the inflated row and casts
 * each one to its widget type. The lookups are optional, so a layout that lacks an ID, such as the
 * empty-row layout, leaves that field null instead of failing. unbind nulls every field and
 * releases the holder.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class RankPlanDepartmentIntermediary$ViewHolder_ViewBinding implements Unbinder {
  private RankPlanDepartmentIntermediary.ViewHolder target;

  @UiThread
  public RankPlanDepartmentIntermediary$ViewHolder_ViewBinding(RankPlanDepartmentIntermediary.ViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType returns null rather than throwing when the ID is absent from source.
    target.rootView = Utils.findOptionalViewAsType(source, R.id.rl_root_view, "field 'rootView'", RelativeLayout.class);
    target.indexText = Utils.findOptionalViewAsType(source, R.id.tv_index, "field 'indexText'", TextView.class);
    target.indexImage = Utils.findOptionalViewAsType(source, R.id.iv_index, "field 'indexImage'", ImageView.class);
    target.departmentName = Utils.findOptionalViewAsType(source, R.id.tv_department_name, "field 'departmentName'", TextView.class);
    target.attendCount = Utils.findOptionalViewAsType(source, R.id.tv_attend_count, "field 'attendCount'", TextView.class);
    target.examRate = Utils.findOptionalViewAsType(source, R.id.tv_exam_rate, "field 'examRate'", TextView.class);
    target.studyRate = Utils.findOptionalViewAsType(source, R.id.tv_study_rate, "field 'studyRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanDepartmentIntermediary.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.indexText = null;
    target.indexImage = null;
    target.departmentName = null;
    target.attendCount = null;
    target.examRate = null;
    target.studyRate = null;
  }
}
