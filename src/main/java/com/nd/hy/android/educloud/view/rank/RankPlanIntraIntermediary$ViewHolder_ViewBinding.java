/*
 * Binds the row holder's root, rank icon, rank number, name and rate views by id. Every lookup is
 * optional and leaves its field null when the id is absent, so the same holder class can wrap
 * layouts that lack some of these views. unbind clears the fields and may be called only once.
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

public class RankPlanIntraIntermediary$ViewHolder_ViewBinding implements Unbinder {
  private RankPlanIntraIntermediary.ViewHolder target;

  @UiThread
  public RankPlanIntraIntermediary$ViewHolder_ViewBinding(RankPlanIntraIntermediary.ViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup returns null instead of throwing when the id is not in this row's layout.
    target.rootView = Utils.findOptionalViewAsType(source, R.id.rl_root_view, "field 'rootView'", RelativeLayout.class);
    target.indexImage = Utils.findOptionalViewAsType(source, R.id.iv_index, "field 'indexImage'", ImageView.class);
    target.indexText = Utils.findOptionalViewAsType(source, R.id.tv_index, "field 'indexText'", TextView.class);
    target.userName = Utils.findOptionalViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.examRate = Utils.findOptionalViewAsType(source, R.id.tv_exam_rate, "field 'examRate'", TextView.class);
    target.studyRate = Utils.findOptionalViewAsType(source, R.id.tv_study_rate, "field 'studyRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPlanIntraIntermediary.ViewHolder target = this.target;
    // A repeated unbind throws, because the target reference has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.indexImage = null;
    target.indexText = null;
    target.userName = null;
    target.examRate = null;
    target.studyRate = null;
  }
}
