/*
 * Looks up the header and web view in the inflated layout and assigns them to the fragment's
 * fields, then clears both fields on unbind. Each binding can be unbound only once; a second
 * unbind throws.
 */
package com.nd.hy.android.educloud.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.web.BasicWebViewNew;

public class CommonWebFragment_ViewBinding implements Unbinder {
  private CommonWebFragment target;

  @UiThread
  public CommonWebFragment_ViewBinding(CommonWebFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from source or names a view of another type, so the layout
    // must hold both views with these types.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.point_rule_webview, "field 'mWebview'", BasicWebViewNew.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mWebview = null;
  }
}
