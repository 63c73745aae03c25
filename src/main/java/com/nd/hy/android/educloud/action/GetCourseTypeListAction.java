/*
 * Calls CourseService.getCourseTypeList with a stored first-level id and ignores any result, so
 * execute returns null whenever the call completes.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetCourseTypeListAction implements Action<String> {
	private int firstLevelId;

	public GetCourseTypeListAction(int firstLevelId) {
		this.firstLevelId = firstLevelId;
	}

	public GetCourseTypeListAction() {

	}

	@Override
	public String execute() throws Exception {
		CourseService.getCourseTypeList(firstLevelId);
		return null;
	}
}
