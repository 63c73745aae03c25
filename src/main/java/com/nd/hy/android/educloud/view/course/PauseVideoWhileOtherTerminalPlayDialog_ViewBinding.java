/*
 * Connects the continue-play Button of PauseVideoWhileOtherTerminalPlayDialog to its field. The
 * constructor finds the view by id in the source layout and fails if it is missing or is not a
 * Button. unbind clears the field and the stored dialog, so a second unbind throws
 * IllegalStateException.
 */
package com.nd.hy.android.educloud.view.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class PauseVideoWhileOtherTerminalPlayDialog_ViewBinding implements Unbinder {
  private PauseVideoWhileOtherTerminalPlayDialog target;

  @UiThread
  public PauseVideoWhileOtherTerminalPlayDialog_ViewBinding(PauseVideoWhileOtherTerminalPlayDialog target,
      View source) {
    this.target = target;

    target.mBtnContinuePlay = Utils.findRequiredViewAsType(source, R.id.btn_continue_play, "field 'mBtnContinuePlay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PauseVideoWhileOtherTerminalPlayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnContinuePlay = null;
  }
}
