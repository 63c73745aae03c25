/*
 * Butter Knife binding for one cell of the image grid. The constructor copies the cell's picture
 * view and delete icon out of the inflated layout into the holder's fields. unbind() clears both
 * fields and can run only once.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class NoteCreateImageGridViewAdapter$HomeTypeHolder_ViewBinding implements Unbinder {
  private NoteCreateImageGridViewAdapter.HomeTypeHolder target;

  @UiThread
  public NoteCreateImageGridViewAdapter$HomeTypeHolder_ViewBinding(NoteCreateImageGridViewAdapter.HomeTypeHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has a different view
    // type. The quoted field name is used in that error message.
    target.mImageview = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageview'", ImageView.class);
    target.mDelImage = Utils.findRequiredViewAsType(source, R.id.ic_del_image, "field 'mDelImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteCreateImageGridViewAdapter.HomeTypeHolder target = this.target;
    // A second unbind() fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageview = null;
    target.mDelImage = null;
  }
}
