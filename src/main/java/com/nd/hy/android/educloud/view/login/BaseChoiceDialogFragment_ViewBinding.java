/*
 * Binds the choice dialog's close button, title and list fields to views looked up by id in the
 * given root, and nulls them on unbind. Each lookup is required, so a missing or mistyped view
 * fails the constructor, which runs before any of the fragment's listeners are attached.
 */
package com.nd.hy.android.educloud.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class BaseChoiceDialogFragment_ViewBinding implements Unbinder {
  private BaseChoiceDialogFragment target;

  @UiThread
  public BaseChoiceDialogFragment_ViewBinding(BaseChoiceDialogFragment target, View source) {
    this.target = target;

    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.choice_dialog_fragment_btn_cancel, "field 'mBtnClose'", ImageButton.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.choice_dialog_fragment_txt_title, "field 'mTxtTitle'", TextView.class);
    target.mListContent = Utils.findRequiredViewAsType(source, R.id.choice_dialog_fragment_listview_data, "field 'mListContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChoiceDialogFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind again throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mTxtTitle = null;
    target.mListContent = null;
  }
}
