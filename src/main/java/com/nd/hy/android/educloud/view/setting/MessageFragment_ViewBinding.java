/*
 * Binds a MessageFragment's header, tab indicator and ViewPager from the inflated layout by
 * resource id, and sets them to null on unbind. findRequiredViewAsType throws if a view is missing
 * or has another type. unbind drops the fragment reference before clearing the fields, and throws
 * IllegalStateException on a second call, so it must run exactly once per binding.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.indicator.TabPageIndicator;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTpiIndicator = Utils.findRequiredViewAsType(source, R.id.tpi_indicator, "field 'mTpiIndicator'", TabPageIndicator.class);
    target.mVpPointContainer = Utils.findRequiredViewAsType(source, R.id.vp_point_container, "field 'mVpPointContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleHeader = null;
    target.mTpiIndicator = null;
    target.mVpPointContainer = null;
  }
}
