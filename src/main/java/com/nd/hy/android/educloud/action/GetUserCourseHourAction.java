/*
 * Fetches the CourseHour for one course id from the course service and returns it unchanged. The
 * course id is 0 when the action is built without arguments.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.CourseHour;
import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserCourseHourAction implements Action<CourseHour> {
	private int courseId;

	public GetUserCourseHourAction(int courseId) {
		this.courseId = courseId;
	}

	public GetUserCourseHourAction() {

	}

	@Override
	public CourseHour execute() throws Exception {
		return CourseService.getUserCourseHour(courseId);
	}
}
