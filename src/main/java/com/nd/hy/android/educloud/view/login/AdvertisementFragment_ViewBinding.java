/*
 * Binds the advertisement fragment's image and skip-label fields to views looked up by id in the
 * given root, and nulls them again on unbind. A required lookup fails if a view is absent or of
 * the wrong type.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class AdvertisementFragment_ViewBinding implements Unbinder {
  private AdvertisementFragment target;

  @UiThread
  public AdvertisementFragment_ViewBinding(AdvertisementFragment target, View source) {
    this.target = target;

    target.ivAds = Utils.findRequiredViewAsType(source, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAds = null;
    target.tvSkip = null;
  }
}
