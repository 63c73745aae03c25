/*
 * Loads one page of notes for a course and returns the NoteInfo the note service builds. The
 * course id is an int here but a String in the delete action.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.NoteInfo;
import com.nd.hy.android.educloud.service.biz.NoteService;
import com.nd.hy.android.hermes.frame.action.Action;

public class NoteListAction implements Action<NoteInfo> {
	private int courseId;
	private int pageIndex;
	private int pageSize;

	public NoteListAction(int courseId, int pageIndex, int pageSize) {
		this.courseId = courseId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public NoteListAction() {

	}

	@Override
	public NoteInfo execute() throws Exception {
		return NoteService.getNoteList(courseId, pageIndex, pageSize);
	}
}
