/*
 * Fetches the registration info from the user service and returns the RegisterInfoResult
 * unchanged. No parameters are needed.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterInfoResult;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetRegFieldsAction implements Action<RegisterInfoResult> {
	public GetRegFieldsAction() {

	}

	@Override
	public RegisterInfoResult execute() throws Exception {
		return UserService.getRegisterInfo();
	}
}
