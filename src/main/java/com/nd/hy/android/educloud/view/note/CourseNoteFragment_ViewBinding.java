/*
 * Connects the five views of CourseNoteFragment's layout to its fields and releases them again.
 * The constructor finds each id under the given source view with the required-view helpers, which
 * throw when an id is absent. unbind nulls the same fields once, after which the fragment must not
 * touch them.
 */
package com.nd.hy.android.educloud.view.note;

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

public class CourseNoteFragment_ViewBinding implements Unbinder {
  private CourseNoteFragment target;

  @UiThread
  public CourseNoteFragment_ViewBinding(CourseNoteFragment target, View source) {
    // Keeping the target is what lets unbind reach it later. While it is non-null, the binding
    // counts as live.
    this.target = target;

    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mIvAddQuiz = Utils.findRequiredViewAsType(source, R.id.iv_add_quiz, "field 'mIvAddQuiz'", ImageView.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseNoteFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlvContents = null;
    target.mTvEmpty = null;
    target.mIvAddQuiz = null;
    target.mPbEmptyLoader = null;
    target.mVgEmptyContainer = null;
  }
}
