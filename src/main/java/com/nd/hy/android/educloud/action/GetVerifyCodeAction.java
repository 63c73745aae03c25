/*
 * Requests a registration verification code from the register service without any input and
 * returns the RegisterVerifyCode result unchanged.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterVerifyCode;
import com.nd.hy.android.educloud.service.biz.RegisterService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetVerifyCodeAction implements Action<RegisterVerifyCode> {
	public GetVerifyCodeAction() {

	}

	@Override
	public RegisterVerifyCode execute() throws Exception {
		return RegisterService.getVerifyCode();
	}
}
