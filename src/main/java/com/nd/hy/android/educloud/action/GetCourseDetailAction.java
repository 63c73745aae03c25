/*
 * Passes an integer course id to CourseService.getCourseDetail when executed, returning the Course
 * as given; without arguments the id is 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetCourseDetailAction implements Action<Course> {
	private int courseId;

	public GetCourseDetailAction(int courseId) {
		this.courseId = courseId;
	}

	public GetCourseDetailAction() {

	}

	@Override
	public Course execute() throws Exception {
		return CourseService.getCourseDetail(courseId);
	}
}
