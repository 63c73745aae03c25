/*
 * Bundles a course id, an integer time mark and note text, and on execute passes them unchanged to
 * NoteService.createNote, returning its string result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.NoteService;
import com.nd.hy.android.hermes.frame.action.Action;

public class CreateNoteAction implements Action<String> {
	private String courseId;
	private int timeMark;
	private String content;

	public CreateNoteAction(String courseId, int timeMark, String content) {
		this.courseId = courseId;
		this.timeMark = timeMark;
		this.content = content;
	}

	/**
	 * Leaves the strings null and timeMark at 0.
	 */
	public CreateNoteAction() {

	}

	@Override
	public String execute() throws Exception {
		return NoteService.createNote(courseId, timeMark, content);
	}
}
