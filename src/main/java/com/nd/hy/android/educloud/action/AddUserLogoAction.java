/*
 * Parameterless action: execute calls UserService.addUserLoginLogo and hands back its ResultEntity
 * unchanged, letting any exception from that call reach the caller.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class AddUserLogoAction implements Action<ProgressRequestEntry.ResultEntity> {
	public AddUserLogoAction() {

	}

	@Override
	public ProgressRequestEntry.ResultEntity execute() throws Exception {
		return UserService.addUserLoginLogo();
	}
}
