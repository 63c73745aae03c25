/*
 * Asks the task service for the task list of one plan. execute always returns null, so callers get
 * no data back from this action.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.TaskService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetMyTaskListAction implements Action<String> {
	private int planId;

	public GetMyTaskListAction(int planId) {
		this.planId = planId;
	}

	public GetMyTaskListAction() {

	}

	@Override
	public String execute() throws Exception {
		TaskService.getMyTaskList(planId);
		return null;
	}
}
