/*
 * Carries a local file path and forwards it to UserService.changeUserAvatar on execute, returning
 * the upload result as given.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.UploadUserAvatar;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class ChangeUserAvatarAction implements Action<UploadUserAvatar> {
	private String filePath;

	public ChangeUserAvatarAction(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Leaves filePath null.
	 */
	public ChangeUserAvatarAction() {

	}

	@Override
	public UploadUserAvatar execute() throws Exception {
		return UserService.changeUserAvatar(filePath);
	}
}
