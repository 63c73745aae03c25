/*
 * Fetches project information from the user service without any parameters and returns the
 * ProjectInfoV2 object unchanged.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetProjectInfoAction implements Action<ProjectInfoV2> {
	public GetProjectInfoAction() {

	}

	@Override
	public ProjectInfoV2 execute() throws Exception {
		return UserService.getProjectInfo();
	}
}
