/*
 * Fetches the sign-in status from the sign service without parameters and returns the SignStatus
 * object unchanged.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.SignStatus;
import com.nd.hy.android.educloud.service.biz.SignService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserSignStatusAction implements Action<SignStatus> {
	public GetUserSignStatusAction() {

	}

	@Override
	public SignStatus execute() throws Exception {
		return SignService.getUserSignStatus();
	}
}
