/*
 * Wires WebViewGroupActivity's document-name label, back button, note and quiz buttons and view
 * pager to the views with the matching ids, and clears those fields again on unbind. Binding
 * happens once in the constructor, and unbind may run only once, since a second call throws.
 */
package com.nd.hy.android.educloud.view.resource.reader.html5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class WebViewGroupActivity_ViewBinding implements Unbinder {
  private WebViewGroupActivity target;

  @UiThread
  public WebViewGroupActivity_ViewBinding(WebViewGroupActivity target) {
    // Searches the activity's whole window decor view, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewGroupActivity_ViewBinding(WebViewGroupActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not of
    // the expected type.
    target.mTvDocName = Utils.findRequiredViewAsType(source, R.id.docNameText, "field 'mTvDocName'", TextView.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mIbBack'", ImageButton.class);
    target.mBtnNote = Utils.findRequiredViewAsType(source, R.id.btn_reader_note, "field 'mBtnNote'", Button.class);
    target.mBtnQuiz = Utils.findRequiredViewAsType(source, R.id.btn_reader_quiz, "field 'mBtnQuiz'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.multi_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewGroupActivity target = this.target;
    // Nulling target before the fields makes a repeated unbind fail here rather than touch the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDocName = null;
    target.mIbBack = null;
    target.mBtnNote = null;
    target.mBtnQuiz = null;
    target.viewPager = null;
  }
}
