/*
 * Requests the project list through the user service and returns the Integer it gives back.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetPorjectListAction implements Action<Integer> {
	public GetPorjectListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return UserService.getProjectList();
	}
}
