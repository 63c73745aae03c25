/*
 * Connects the views of an inflated personal-info editing layout to the fields of an
 * EditPersonalInfoFragment, and disconnects them later. The constructor looks up each view by
 * resource id inside the source view and assigns it directly to the matching fragment field.
 * unbind then sets the same fields to null. The two calls must happen in that order, and unbind
 * only once, because the binding keeps the fragment reference only until unbind clears it.
 */
package com.nd.hy.android.educloud.view.setting;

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

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class EditPersonalInfoFragment_ViewBinding implements Unbinder {
  private EditPersonalInfoFragment target;

  @UiThread
  public EditPersonalInfoFragment_ViewBinding(EditPersonalInfoFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not found under source or the view has a
    // different type. The quoted field name appears in that error message.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", EditText.class);
    target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mLlAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mLlAccount'", LinearLayout.class);
    target.mLlEdPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_ed_personal_info, "field 'mLlEdPersonalInfo'", LinearLayout.class);
    target.mTvToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mTvToast'", TextView.class);
    // This view is bound as a plain View, so no type check is done on it.
    target.mDividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'mDividingLine'");
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
    target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTvFlag'", TextView.class);
    target.mRlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'mRlAll'", RelativeLayout.class);
    target.mLlAameAccount = Utils.findRequiredViewAsType(source, R.id.ll_name_account, "field 'mLlAameAccount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPersonalInfoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are cleared, so the binding no longer
    // holds the fragment even while the fields are being nulled.
    this.target = null;

    // Nulling every field lets the views be released when the fragment's view is destroyed, even
    // though the fragment object itself may live on.
    target.mSimpleHeader = null;
    target.mTvName = null;
    target.mLlName = null;
    target.mTvAccount = null;
    target.mLlAccount = null;
    target.mLlEdPersonalInfo = null;
    target.mTvToast = null;
    target.mDividingLine = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.mVgEmptyContainer = null;
    target.mTvFlag = null;
    target.mRlAll = null;
    target.mLlAameAccount = null;
  }
}
