/*
 * Returns the application's share URL string from the user service. The action takes no
 * parameters.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetQrcodeUrlAction implements Action<String> {
	public GetQrcodeUrlAction() {

	}

	@Override
	public String execute() throws Exception {
		return UserService.getApplicationShareUrl();
	}
}
