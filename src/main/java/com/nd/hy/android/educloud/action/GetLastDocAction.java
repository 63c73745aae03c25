/*
 * Calls CourseService.getLastViewPage with a course id and a document id and discards any result,
 * so execute returns null when the call completes; the no-arg constructor leaves both ids null.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetLastDocAction implements Action<String> {
	private String courseId;
	private String documentId;

	public GetLastDocAction(String courseId, String documentId) {
		this.courseId = courseId;
		this.documentId = documentId;
	}

	public GetLastDocAction() {

	}

	@Override
	public String execute() throws Exception {
		CourseService.getLastViewPage(courseId, documentId);
		return null;
	}
}
