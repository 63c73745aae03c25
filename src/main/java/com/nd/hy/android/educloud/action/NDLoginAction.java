/*
 * Logs in through UserService.getNdLogin with an encrypted password, the verify code and
 * AuthProvider's session id, and returns the NdLoginResult.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.auth.utils.EncryptUtil;
import com.nd.hy.android.educloud.model.NdLoginResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class NDLoginAction implements Action<NdLoginResult> {
	private String account;
	private String password;
	private String verifyCode;

	public NDLoginAction(String account, String password, String verifyCode) {
		this.account = account;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	public NDLoginAction() {

	}

	@Override
	public NdLoginResult execute() throws Exception {
		// From this line on, the field holds the encrypted form. A later execute on the same
		// instance starts from that value, not from the original password.
		password = EncryptUtil.encryptPassword(password);
		String sessionId = AuthProvider.INSTANCE.getUserSessionId();
		// Login type 1 is sent on every call, and no constructor changes it.
		int loginType= 1;
		return UserService.getNdLogin(loginType, account, password, verifyCode,sessionId );
	}

}
