/*
 * Stores a user name and a type string and, on execute, passes both in that order to
 * RegisterService.checkUserExist, returning its result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterUserExist;
import com.nd.hy.android.educloud.service.biz.RegisterService;
import com.nd.hy.android.hermes.frame.action.Action;

public class CheckUserExistAction implements Action<RegisterUserExist> {
	private String userName;
	private String type;

	public CheckUserExistAction(String userName, String type) {
		this.userName = userName;
		this.type = type;
	}

	/**
	 * Leaves both fields null.
	 */
	public CheckUserExistAction() {

	}

	@Override
	public RegisterUserExist execute() throws Exception {
		return RegisterService.checkUserExist(userName, type);
	}
}
