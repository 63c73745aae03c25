/*
 * Assigns the eleven views named by CourseSearchFragment's @BindView fields, looking each one up
 * in the source view by id and type, and sets them all back to null in unbind. The source must
 * already hold a layout that contains every listed id. findRequiredViewAsType throws when an id is
 * absent or the view has another class, and the message names the quoted field. The target
 * reference is cleared before the fields, so a second unbind call throws IllegalStateException.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.educloud.R;

public class CourseSearchFragment_ViewBinding implements Unbinder {
  private CourseSearchFragment target;

  @UiThread
  public CourseSearchFragment_ViewBinding(CourseSearchFragment target, View source) {
    this.target = target;

    // The assignments here follow a different order from the fields in the fragment, which makes
    // no difference because each lookup is independent of the others.
    target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear_text, "field 'mTvClear'", TextView.class);
    target.mActvSearch = Utils.findRequiredViewAsType(source, R.id.actv_search, "field 'mActvSearch'", EditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvCancel'", TextView.class);
    target.mPlvSearchContents = Utils.findRequiredViewAsType(source, R.id.plv_search_contents, "field 'mPlvSearchContents'", PullToRefreshListView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'mLlSearch'", LinearLayout.class);
    target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mEtEmpty = Utils.findRequiredViewAsType(source, R.id.et_empty, "field 'mEtEmpty'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSearchFragment target = this.target;
    // Past this guard, the fragment's view fields stay null until a new binding is created for it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClear = null;
    target.mActvSearch = null;
    target.mTvCancel = null;
    target.mPlvSearchContents = null;
    target.mLlSearch = null;
    target.mPlvContents = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mLlContent = null;
    target.mEtEmpty = null;
  }
}
