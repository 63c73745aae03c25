/*
 * Deletes one note of a course through the note service and returns its PraiseResult.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.biz.NoteService;
import com.nd.hy.android.hermes.frame.action.Action;

public class NoteDeleteAction implements Action<PraiseResult> {
	private String courseId;
	// 笔记Id（服务端按数字处理）
	private String noteId;

	public NoteDeleteAction(String courseId, String noteId) {
		this.courseId = courseId;
		this.noteId = noteId;
	}

	public NoteDeleteAction() {

	}

	@Override
	public PraiseResult execute() throws Exception {
		// A null or non-decimal note id makes Long.parseLong throw NumberFormatException before
		// any service call. For example, "42" becomes 42L.
		return NoteService.deleteNote(courseId, Long.parseLong(noteId));
	}
}
