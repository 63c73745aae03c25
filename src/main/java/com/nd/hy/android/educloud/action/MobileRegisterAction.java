/*
 * Registers an account by mobile number using a password, the SMS code and an SMS token, and
 * returns the register service's RegisterResult.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.service.biz.RegisterService;
import com.nd.hy.android.hermes.frame.action.Action;

public class MobileRegisterAction implements Action<RegisterResult> {
	private String account;
	private String password;
	private String code;
	private String smsToken;

	public MobileRegisterAction(String account, String password, String code, String smsToken) {
		this.account = account;
		this.password = password;
		this.code = code;
		this.smsToken = smsToken;
	}

	public MobileRegisterAction() {

	}

	@Override
	public RegisterResult execute() throws Exception {
		// Values are passed in constructor order. Any null left by the no-argument constructor
		// goes through unchanged.
		return RegisterService.mobileRegister(account, password, code, smsToken);
	}
}
