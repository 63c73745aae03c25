/*
 * Assigns the fragment's five view fields from the inflated layout by id and clears them again on
 * unbind. Each lookup requires that view to exist with the given type, and the quoted field name
 * is used in the error when it doesn't.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.educloud.R;

public class CourseQuizFragment_ViewBinding implements Unbinder {
  private CourseQuizFragment target;

  @UiThread
  public CourseQuizFragment_ViewBinding(CourseQuizFragment target, View source) {
    this.target = target;

    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
    target.mIvAddQuiz = Utils.findRequiredViewAsType(source, R.id.iv_add_quiz, "field 'mIvAddQuiz'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseQuizFragment target = this.target;
    // Unbinding works once; the target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlvContents = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
    target.mIvAddQuiz = null;
  }
}
