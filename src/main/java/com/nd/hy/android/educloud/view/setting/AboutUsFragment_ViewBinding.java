/*
 * Butter Knife binder for AboutUsFragment: the constructor finds each annotated view in the source
 * view by id and assigns it to the matching field, and unbind sets those fields back to null.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  @UiThread
  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or its view has
    // another type, so a layout mismatch shows up at bind time.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvAppInfo = Utils.findRequiredViewAsType(source, R.id.tv_app_info, "field 'mTvAppInfo'", TextView.class);
    target.mTvAppWebsite = Utils.findRequiredViewAsType(source, R.id.tv_app_website, "field 'mTvAppWebsite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsFragment target = this.target;
    // target is cleared before the fields are, so a second unbind throws IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mIvLogo = null;
    target.mTvAppName = null;
    target.mTvVersion = null;
    target.mTvAppInfo = null;
    target.mTvAppWebsite = null;
  }
}
