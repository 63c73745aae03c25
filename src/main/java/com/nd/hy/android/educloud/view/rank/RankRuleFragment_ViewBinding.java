/*
 * Binds the header and web view of RankRuleFragment from its root view, and clears them on unbind.
 * Both lookups are required, so a layout missing either id fails at bind time.
 */
package com.nd.hy.android.educloud.view.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.web.BasicWebView;

public class RankRuleFragment_ViewBinding implements Unbinder {
  private RankRuleFragment target;

  @UiThread
  public RankRuleFragment_ViewBinding(RankRuleFragment target, View source) {
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.point_rule_webview, "field 'mWebview'", BasicWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankRuleFragment target = this.target;
    // Unbinding twice throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mWebview = null;
  }
}
