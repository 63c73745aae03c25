/*
 * Asks the register service to send an SMS code to a mobile number together with an SMS token, and
 * returns the RegisterSMS result. Both values are null without constructor arguments.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RegisterSMS;
import com.nd.hy.android.educloud.service.biz.RegisterService;
import com.nd.hy.android.hermes.frame.action.Action;

public class SendSmsCodeAction implements Action<RegisterSMS> {
	private String mobile;
	private String smsToken;

	public SendSmsCodeAction(String mobile, String smsToken) {
		this.mobile = mobile;
		this.smsToken = smsToken;
	}

	public SendSmsCodeAction() {

	}

	@Override
	public RegisterSMS execute() throws Exception {
		return RegisterService.sendSmsCode(mobile, smsToken);
	}
}
