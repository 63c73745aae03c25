/*
 * Asks the course index service for a user's status on a list of catalogs within one course and
 * source, then returns null.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.CourseIndexService;
import com.nd.hy.android.hermes.frame.action.Action;

import java.util.ArrayList;

public class GetUserCatalogStatusAction implements Action<String> {
	private long userId;
	private String source;
	private String courseId;
	/**
	 * The caller's list is stored by reference, not copied, so changes made to it before execute
	 * are what the service receives.
	 */
	private ArrayList<String> catalogIds;

	public GetUserCatalogStatusAction(long userId, String source, String courseId, ArrayList<String> catalogIds) {
		this.userId = userId;
		this.source = source;
		this.courseId = courseId;
		this.catalogIds = catalogIds;
	}

	public GetUserCatalogStatusAction() {

	}

	@Override
	public String execute() throws Exception {
		CourseIndexService.getUserCatalogStatus(userId, source, courseId, catalogIds);
		return null;
	}
}
