/*
 * Stores a first-level id and, on execute, passes it to CourseService.getCourseCommandList,
 * returning the CourseEntity; the no-arg constructor leaves the id at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetCourseRecommandListAction implements Action<CourseEntity> {
	private int firstLevelId;

	public GetCourseRecommandListAction(int firstLevelId) {
		this.firstLevelId = firstLevelId;
	}

	public GetCourseRecommandListAction() {

	}

	@Override
	public CourseEntity execute() throws Exception {
		return CourseService.getCourseCommandList(firstLevelId);
	}
}
