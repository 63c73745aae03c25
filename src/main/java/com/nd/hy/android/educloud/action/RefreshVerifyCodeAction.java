/*
 * Gets a new login captcha by passing the app context, client id, solution and the current session
 * id to the auth client.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.auth.auth.AuthClient;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 刷新登录验证码，返回新验证码图片（Base64），新的会话id和图片由认证模块缓存。
 */
public class RefreshVerifyCodeAction implements Action<String> {

	public RefreshVerifyCodeAction() {

	}

	@Override
	public String execute() throws Exception {
		// The session id is read at execute time, so the refresh applies to whatever session the
		// auth provider holds at that moment.
		String sessionId = AuthProvider.INSTANCE.getUserSessionId();
		return AuthClient.INSTANCE.refreshVerifyCode(AppContextUtil.getContext(), Config.CLIENT_ID,
				Config.getSolution(), sessionId);
	}
}
