/*
 * Butter Knife view binding for HomeSearchFragment. The constructor finds each required view by id
 * in the source layout, checks its type, and assigns it to the matching @BindView field of the
 * fragment. unbind() nulls those fields and its own target, and a second call throws.
 */
package com.nd.hy.android.educloud.view.hometown;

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

public class HomeSearchFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null value marks the binding as already released.
   */
  private HomeSearchFragment target;

  @UiThread
  public HomeSearchFragment_ViewBinding(HomeSearchFragment target, View source) {
    this.target = target;

    // Each lookup fails at once with the quoted field name if the id is missing or the view has
    // another type, so a layout mismatch shows up when the view is created.
    target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear_text, "field 'mTvClear'", TextView.class);
    target.mActvSearch = Utils.findRequiredViewAsType(source, R.id.actv_search, "field 'mActvSearch'", EditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvCancel'", TextView.class);
    // Both result and history lists must be PullToRefreshListView instances, since the fragment
    // calls methods of that class on them.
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
    HomeSearchFragment target = this.target;
    // The target is read into a local and the field cleared first, so any repeated call fails
    // instead of clearing again.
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
