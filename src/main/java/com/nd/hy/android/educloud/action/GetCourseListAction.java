/*
 * Holds type id, sort key, page and count and forwards them, in that order, to
 * CourseService.getCourseList on execute, returning the CourseEntity. Built without arguments,
 * sort is null and the numbers are 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.service.biz.CourseService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetCourseListAction implements Action<CourseEntity> {
	private int typeId;
	private String sort;
	private int page;
	private int count;

	public GetCourseListAction(int typeId, String sort, int page, int count) {
		this.typeId = typeId;
		this.sort = sort;
		this.page = page;
		this.count = count;
	}

	public GetCourseListAction() {

	}

	@Override
	public CourseEntity execute() throws Exception {
		return CourseService.getCourseList(typeId, sort, page, count);
	}
}
