/*
 * Asks the user service whether the user's info is complete and returns its Boolean answer.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class IsUserInfoCompleteAction implements Action<Boolean> {
	public IsUserInfoCompleteAction() {

	}

	@Override
	public Boolean execute() throws Exception {
		return UserService.isUserInfoComplete();
	}
}
