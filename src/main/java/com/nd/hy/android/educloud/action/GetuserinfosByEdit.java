/*
 * Fetches the user info used for editing from the user service and returns the UserInfosByEdit
 * result without changes.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.UserInfosByEdit;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetuserinfosByEdit implements Action<UserInfosByEdit> {
	public GetuserinfosByEdit() {

	}

	@Override
	public UserInfosByEdit execute() throws Exception {
		return UserService.getuserinfos();
	}
}
