/*
 * Calls CourseService.getCoursenewTypeList for its side effects; execute returns null whenever
 * that call completes.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetCourseClassifysAction implements Action<String> {
	public GetCourseClassifysAction() {

	}

	@Override
	public String execute() throws Exception {
		CourseService.getCoursenewTypeList();
		return null;
	}
}
