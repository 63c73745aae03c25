/*
 * Binds the points-rule fragment's header and web view from its layout and nulls them on unbind.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.web.BasicWebView;

public class PointRuleFragment_ViewBinding implements Unbinder {
  private PointRuleFragment target;

  @UiThread
  public PointRuleFragment_ViewBinding(PointRuleFragment target, View source) {
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    // The view with this id must be a BasicWebView, or binding throws with the quoted field name.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.point_rule_webview, "field 'mWebview'", BasicWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointRuleFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mWebview = null;
  }
}
