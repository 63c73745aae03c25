/*
 * Binds NoteDetailFragment's six view fields from its inflated layout by resource id, and nulls
 * them again in unbind. Each lookup is required, so a layout missing one of these ids, or holding
 * a view of a different type, fails at bind time rather than later with a null field.
 */
package com.nd.hy.android.educloud.view.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class NoteDetailFragment_ViewBinding implements Unbinder {
  private NoteDetailFragment target;

  @UiThread
  public NoteDetailFragment_ViewBinding(NoteDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast to the given
    // class. The quoted field name appears in that error message.
    target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
    target.mTvNoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_note_title, "field 'mTvNoteTitle'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.ib_note_edit, "field 'mBtnEdit'", ImageButton.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.ib_note_delete, "field 'mBtnDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteDetailFragment target = this.target;
    // unbind may run only once per binding; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.mSimpleHeader = null;
    target.mTvNoteTitle = null;
    target.mTvCreateTime = null;
    target.mTvContent = null;
    target.mBtnEdit = null;
    target.mBtnDelete = null;
  }
}
