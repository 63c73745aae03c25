/*
 * Fetches a User from the user service by string uid. The no-argument constructor leaves uid null,
 * which is passed through as is.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserInfoAction implements Action<User> {
	private String uid;

	public GetUserInfoAction(String uid) {
		this.uid = uid;
	}

	public GetUserInfoAction() {

	}

	@Override
	public User execute() throws Exception {
		return UserService.getUserInfo(uid);
	}
}
