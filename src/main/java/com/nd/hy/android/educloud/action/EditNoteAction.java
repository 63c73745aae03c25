/*
 * Holds a course id, a note id kept as text, and new content, and sends them to
 * NoteService.editNote on execute.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.biz.NoteService;
import com.nd.hy.android.hermes.frame.action.Action;

public class EditNoteAction implements Action<PraiseResult> {
	private String courseId;
	// 笔记Id（服务端按数字处理）
	private String noteId;
	private String content;

	public EditNoteAction(String courseId, String noteId, String content) {
		this.courseId = courseId;
		this.noteId = noteId;
		this.content = content;
	}

	public EditNoteAction() {

	}

	@Override
	public PraiseResult execute() throws Exception {
		// Parsing first means a null or non-numeric id throws NumberFormatException before the
		// service runs.
		return NoteService.editNote(courseId, Long.parseLong(noteId), content);
	}
}
