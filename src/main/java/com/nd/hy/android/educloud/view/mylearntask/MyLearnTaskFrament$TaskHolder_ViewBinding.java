/*
 * Binds the row views of a task list item into a TaskHolder and clears them again. The constructor
 * runs when ButterKnife.bind is called in TaskHolder.onBindView, and unbind reverses every
 * assignment it made.
 */
package com.nd.hy.android.educloud.view.mylearntask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.NewRingProgressBar;

public class MyLearnTaskFrament$TaskHolder_ViewBinding implements Unbinder {
  private MyLearnTaskFrament.TaskHolder target;

  @UiThread
  public MyLearnTaskFrament$TaskHolder_ViewBinding(MyLearnTaskFrament.TaskHolder target, View source) {
    this.target = target;

    // These lookups are optional, so an id missing from the inflated row layout leaves its field
    // null instead of throwing. This is what lets the four different row layouts share one holder
    // class.
    target.mTvStatus = Utils.findOptionalViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvStatus = Utils.findOptionalViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatusStr = Utils.findOptionalViewAsType(source, R.id.tv_status_str, "field 'mTvStatusStr'", TextView.class);
    target.mTvCount = Utils.findOptionalViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mRlContent = Utils.findOptionalViewAsType(source, R.id.rl_parent, "field 'mRlContent'", RelativeLayout.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mProgress = Utils.findOptionalViewAsType(source, R.id.rp_progress, "field 'mProgress'", NewRingProgressBar.class);
    target.mTvDetail = Utils.findOptionalViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mIvFinished = Utils.findOptionalViewAsType(source, R.id.iv_finished, "field 'mIvFinished'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLearnTaskFrament.TaskHolder target = this.target;
    // unbind works only once: target is nulled on the first call, so a second call throws. Each
    // field is then cleared so the holder no longer holds the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStatus = null;
    target.mIvStatus = null;
    target.mTvStatusStr = null;
    target.mTvCount = null;
    target.mRlContent = null;
    target.mTvTitle = null;
    target.mProgress = null;
    target.mTvDetail = null;
    target.mIvFinished = null;
  }
}
