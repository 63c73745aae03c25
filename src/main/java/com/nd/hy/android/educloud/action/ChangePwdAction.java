/*
 * Holds an old and a new password and passes them, in that order, to UserService.changePwd when
 * executed, returning its entity.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.ChangePWDEntity;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class ChangePwdAction implements Action<ChangePWDEntity> {
	private String oldPwd;
	private String newPwd;

	public ChangePwdAction(String oldPwd, String newPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
	}

	/**
	 * Leaves both passwords null.
	 */
	public ChangePwdAction() {

	}

	@Override
	public ChangePWDEntity execute() throws Exception {
		return UserService.changePwd(oldPwd, newPwd);
	}
}
