/*
 * Registers an account through the register service's otherRegister path and returns the
 * RegisterResult. It sends a password, a name, and a verification code together with its token.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.service.biz.RegisterService;
import com.nd.hy.android.hermes.frame.action.Action;

public class RegisterAction implements Action<RegisterResult> {
	private String account;
	private String password;
	private String name;
	private String verifyCode;
	private String verifyToken;

	public RegisterAction(String account, String password, String name, String verifyCode, String verifyToken) {
		this.account = account;
		this.password = password;
		this.name = name;
		this.verifyCode = verifyCode;
		this.verifyToken = verifyToken;
	}

	public RegisterAction() {

	}

	@Override
	public RegisterResult execute() throws Exception {
		// Arguments go in constructor order. With the no-argument constructor, every value is
		// null.
		return RegisterService.otherRegister(account, password, name, verifyCode, verifyToken);
	}
}
