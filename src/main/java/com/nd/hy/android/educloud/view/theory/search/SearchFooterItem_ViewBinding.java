// Generated code from Butter Knife. Do not modify!
package com.nd.hy.android.educloud.view.theory.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.hy.android.educloud.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Ties SearchFooterItem.rlRoot to the view with id rl_root, and releases it on unbind.
 */
public class SearchFooterItem_ViewBinding implements Unbinder {
  private SearchFooterItem target;

  @UiThread
  public SearchFooterItem_ViewBinding(SearchFooterItem target, View source) {
    this.target = target;

    // Looks up rl_root under source and casts it to RelativeLayout; the quoted text names the
    // field in the failure message when the view is missing.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFooterItem target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
  }
}
