/*
 * Connects NoteItem's annotated view fields to the views inside a row by id, and clears them again
 * on unbind. The constructor looks up each id in the source view and fails, naming the field, if a
 * view is missing or has the wrong type. unbind nulls the same fields and can succeed only once.
 */
package com.nd.hy.android.educloud.view.learningcenter.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class NoteItem_ViewBinding implements Unbinder {
  private NoteItem target;

  @UiThread
  public NoteItem_ViewBinding(NoteItem target, View source) {
    // Kept so unbind knows which item to clear; unbind sets it to null to mark the binding as
    // cleared.
    this.target = target;

    // Plain View fields need no type check, so findRequiredView is used here; the TextView fields
    // below use the typed variant.
    target.lastDivider = Utils.findRequiredView(source, R.id.last_divider, "field 'lastDivider'");
    target.mFontView = Utils.findRequiredView(source, R.id.front, "field 'mFontView'");
    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_note_item_course_title, "field 'mTvCourseTitle'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_note_item_time, "field 'mTvCreateTime'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_note_item_content, "field 'mContent'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.tv_course_note_item_del, "field 'mDelete'", TextView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.tv_course_note_item_edit, "field 'mEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteItem target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastDivider = null;
    target.mFontView = null;
    target.mTvCourseTitle = null;
    target.mTvCreateTime = null;
    target.mContent = null;
    target.mDelete = null;
    target.mEdit = null;
  }
}
