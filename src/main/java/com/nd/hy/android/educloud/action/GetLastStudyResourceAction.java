/*
 * Passes a stored integer course id to ResourceService.getLastStudyResource on execute and returns
 * the LastStudyResource unchanged; the no-arg constructor leaves the id at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.LastStudyResource;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetLastStudyResourceAction implements Action<LastStudyResource> {
	private int courseId;

	public GetLastStudyResourceAction(int courseId) {
		this.courseId = courseId;
	}

	public GetLastStudyResourceAction() {

	}

	@Override
	public LastStudyResource execute() throws Exception {
		return ResourceService.getLastStudyResource(courseId);
	}
}
