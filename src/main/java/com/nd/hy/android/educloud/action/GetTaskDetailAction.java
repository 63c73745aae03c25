/*
 * Requests one task's detail by id through the task service, then returns null. The no-argument
 * constructor sends task id 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.TaskService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetTaskDetailAction implements Action<String> {
	private int taskId;

	public GetTaskDetailAction(int taskId) {
		this.taskId = taskId;
	}

	public GetTaskDetailAction() {

	}

	@Override
	public String execute() throws Exception {
		TaskService.getTaskDetail(taskId);
		return null;
	}
}
