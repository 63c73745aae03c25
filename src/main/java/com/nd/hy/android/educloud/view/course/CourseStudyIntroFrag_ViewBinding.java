// Generated code from Butter Knife. Do not modify!
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.hy.android.educloud.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills a CourseStudyIntroFrag's three view fields on construction and clears them on unbind.
 */
public class CourseStudyIntroFrag_ViewBinding implements Unbinder {
  private CourseStudyIntroFrag target;

  @UiThread
  public CourseStudyIntroFrag_ViewBinding(CourseStudyIntroFrag target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type. A layout without these views therefore cannot be bound.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'progressbar'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStudyIntroFrag target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment let go of its views once they are gone.
    target.mWebview = null;
    target.progressbar = null;
    target.mTvEmpty = null;
  }
}
