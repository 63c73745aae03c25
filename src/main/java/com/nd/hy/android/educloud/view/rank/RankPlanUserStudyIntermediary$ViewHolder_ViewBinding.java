/*
 * Binds the seven optional views of a rank row holder from an inflated row, and clears them again
 * on unbind. The constructor runs on the UI thread before the holder is filled, and unbind may run
 * only once for each binding.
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

public class RankPlanUserStudyIntermediary$ViewHolder_ViewBinding implements Unbinder {
  private RankPlanUserStudyIntermediary.ViewHolder target;

  @UiThread
  public RankPlanUserStudyIntermediary$ViewHolder_ViewBinding(
      RankPlanUserStudyIntermediary.ViewHolder target, View source) {
    this.target = target;

    // These are optional lookups, so when the inflated layout lacks one of these ids Butter Knife
    // leaves the field null instead of throwing. That lets the same holder wrap any of the row
    // layouts.
    target.rootView = Utils.findOptionalViewAsType(source, R.id.rl_root_view, "field 'rootView'", RelativeLayout.class);
    target.indexText = Utils.findOptionalViewAsType(source, R.id.tv_index, "field 'indexText'", TextView.class);
    target.indexImage = Utils.findOptionalViewAsType(source, R.id.iv_index, "field 'indexImage'", ImageView.class);
    target.userName = Utils.findOptionalViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.userDepartment = Utils.findOptionalViewAsType(source, R.id.tv_user_department, "field 'userDepartment'", TextView.class);
    target.examRate = Utils.findOptionalViewAsType(source, R.id.tv_exam_rate, "field 'examRate'", TextView.class);
    target.studyRate = Utils.findOptionalViewAsType(source, R.id.tv_study_rate, "field 'studyRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanUserStudyIntermediary.ViewHolder target = this.target;
    // The first unbind has already nulled target, so a second unbind throws. Callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.indexText = null;
    target.indexImage = null;
    target.userName = null;
    target.userDepartment = null;
    target.examRate = null;
    target.studyRate = null;
  }
}
