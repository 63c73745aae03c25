package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.SignInfo;
import com.nd.hy.android.educloud.service.biz.SignService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserSignInfoAction implements Action<SignInfo> {
	// "yyyy-MM"，为空时取当月
	private String month;

	public GetUserSignInfoAction(String month) {
		this.month = month;
	}

	public GetUserSignInfoAction() {

	}

	@Override
	public SignInfo execute() throws Exception {
		// No sign-info id is known to the screen, so 0 is sent.
		return SignService.getUserSignInfo(month, 0);
	}
}
