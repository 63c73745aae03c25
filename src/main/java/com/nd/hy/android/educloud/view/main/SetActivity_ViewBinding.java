/*
 * Butter Knife binding for SetActivity: it fills the three annotated fields from a root view and
 * clears them again on unbind().
 */
package com.nd.hy.android.educloud.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Without a given root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the layout or the view has a different type, and
    // the quoted field name is put in the error.
    target.mRbFontNormal = Utils.findRequiredViewAsType(source, R.id.rb_font_normal, "field 'mRbFontNormal'", RadioButton.class);
    target.mRbFontLarge = Utils.findRequiredViewAsType(source, R.id.rb_font_large, "field 'mRbFontLarge'", RadioButton.class);
    target.mRgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mRgMain'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // Setting target to null first makes a second unbind() throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbFontNormal = null;
    target.mRbFontLarge = null;
    target.mRgMain = null;
  }
}
