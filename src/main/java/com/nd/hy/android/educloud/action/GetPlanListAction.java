/*
 * Asks the task service for the user's plan list, then returns null whatever the service produced.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.TaskService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetPlanListAction implements Action<String> {
	public GetPlanListAction() {

	}

	@Override
	public String execute() throws Exception {
		TaskService.getMyPlanList();
		return null;
	}
}
