/*
 * Requests an SMS token for a mobile number, backed by an image verification token and the code
 * the user typed.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterSMSToken;
import com.nd.hy.android.educloud.service.biz.RegisterService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetSmsTokenAction implements Action<RegisterSMSToken> {
	private String mobile;
	private String imgToken;
	private String verifyCode;

	public GetSmsTokenAction(String mobile, String imgToken, String verifyCode) {
		this.mobile = mobile;
		this.imgToken = imgToken;
		this.verifyCode = verifyCode;
	}

	public GetSmsTokenAction() {

	}

	@Override
	public RegisterSMSToken execute() throws Exception {
		// The service takes the typed code before the image token, so the order here differs from
		// the constructor's.
		return RegisterService.getSmsToken(mobile, verifyCode, imgToken);
	}
}
