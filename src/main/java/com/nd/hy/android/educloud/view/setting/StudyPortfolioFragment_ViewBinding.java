/*
 * Connects a StudyPortfolioFragment to nine views of its layout. The constructor finds each one by
 * ID inside source and writes it into the fragment's fields, and unbind nulls them again. It must
 * be built before the fragment reads those fields, and unbind may run only once.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.PinnedHeaderExpandableListView;

public class StudyPortfolioFragment_ViewBinding implements Unbinder {
  private StudyPortfolioFragment target;

  /**
   * Each lookup fails at once, naming the field, if the ID is missing from source or the view has
   * another type.
   */
  @UiThread
  public StudyPortfolioFragment_ViewBinding(StudyPortfolioFragment target, View source) {
    this.target = target;

    target.simpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'simpleHeader'", SimpleHeader.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", PinnedHeaderExpandableListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.tvStudyDays = Utils.findRequiredViewAsType(source, R.id.tv_study_days, "field 'tvStudyDays'", TextView.class);
    target.tvStudyHours = Utils.findRequiredViewAsType(source, R.id.tv_study_hours, "field 'tvStudyHours'", TextView.class);
    // The divider is kept as a plain View, so no cast is checked.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.llStudyHours = Utils.findRequiredViewAsType(source, R.id.ll_study_hours, "field 'llStudyHours'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyPortfolioFragment target = this.target;
    // A second unbind throws rather than doing nothing. The fragment reference is dropped before
    // its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's delayed loading runnable sees a null mTvEmpty and returns early.
    target.simpleHeader = null;
    target.listView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.tvStudyDays = null;
    target.tvStudyHours = null;
    target.viewDivider = null;
    target.llStudyHours = null;
  }
}
