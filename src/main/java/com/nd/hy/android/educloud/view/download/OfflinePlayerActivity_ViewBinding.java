/*
 * Connects OfflinePlayerActivity's player container field to the offline_course_player view and
 * clears it on unbind.
 */
package com.nd.hy.android.educloud.view.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class OfflinePlayerActivity_ViewBinding implements Unbinder {
  private OfflinePlayerActivity target;

  @UiThread
  public OfflinePlayerActivity_ViewBinding(OfflinePlayerActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflinePlayerActivity_ViewBinding(OfflinePlayerActivity target, View source) {
    this.target = target;

    // Throws if the container is missing or is not a FrameLayout.
    target.mFlOffline = Utils.findRequiredViewAsType(source, R.id.offline_course_player, "field 'mFlOffline'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflinePlayerActivity target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlOffline = null;
  }
}
