/*
 * Logs in through AuthProvider.INSTANCE, passing the account, password and verify code together
 * with the provider's session id and Config.getSolution(). It returns the message of the login
 * result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.action.Action;

public class LoginAction implements Action<String> {
	private String account;
	private String password;
	private String verifyCode;

	public LoginAction(String account, String password, String verifyCode) {
		this.account = account;
		this.password = password;
		this.verifyCode = verifyCode;
	}
	
	public  LoginAction() {
		
	}

	@Override
	public String execute() throws Exception {
		// The session id is read on each execute, so it reflects the provider's state at the
		// moment of the call.
		String sessionId = AuthProvider.INSTANCE.getUserSessionId();
		// Only getMessage() of the login result is returned; nothing else from that result object
		// reaches the caller.
		return AuthProvider.INSTANCE.login(account, password, verifyCode, sessionId,
				Config.getSolution()).getMessage();
	}

}
