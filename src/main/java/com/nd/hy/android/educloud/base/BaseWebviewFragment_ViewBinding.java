/*
 * Looks up the three views of a BaseWebviewFragment in its root view, stores them in the
 * fragment's fields, and clears them again on unbind.
 */
package com.nd.hy.android.educloud.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class BaseWebviewFragment_ViewBinding implements Unbinder {
  private BaseWebviewFragment target;

  @UiThread
  public BaseWebviewFragment_ViewBinding(BaseWebviewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the
    // message names the field.
    target.mFrgHeader = Utils.findRequiredViewAsType(source, R.id.fg_base_webview_title, "field 'mFrgHeader'", RelativeLayout.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.fg_base_webview_webview, "field 'mWebview'", WebView.class);
    target.tvHeaderLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left, "field 'tvHeaderLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebviewFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrgHeader = null;
    target.mWebview = null;
    target.tvHeaderLeft = null;
  }
}
