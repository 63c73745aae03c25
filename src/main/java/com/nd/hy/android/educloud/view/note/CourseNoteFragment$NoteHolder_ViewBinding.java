/*
 * Connects the six row views of CourseNoteFragment.NoteHolder and later releases them. The
 * constructor finds each id under the given source view and assigns it to the holder field, and
 * unbind sets the same fields back to null. ButterKnife's findRequired helpers throw when an id is
 * absent, and the error names the field.
 */
package com.nd.hy.android.educloud.view.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CourseNoteFragment$NoteHolder_ViewBinding implements Unbinder {
  private CourseNoteFragment.NoteHolder target;

  @UiThread
  public CourseNoteFragment$NoteHolder_ViewBinding(CourseNoteFragment.NoteHolder target,
      View source) {
    // The kept target is what unbind later clears. While it is non-null, the binding counts as
    // live.
    this.target = target;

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
    CourseNoteFragment.NoteHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFontView = null;
    target.mTvCourseTitle = null;
    target.mTvCreateTime = null;
    target.mContent = null;
    target.mDelete = null;
    target.mEdit = null;
  }
}
