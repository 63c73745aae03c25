/*
 * Saves an enrollment model through UserService.saveUserEnrollDitInfo and returns the
 * SaveUserInfoResult.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.EnrollSavemodel;
import com.nd.hy.android.educloud.model.SaveUserInfoResult;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class SaveUserEnrollDitInfoAction implements Action<SaveUserInfoResult> {
	/**
	 * Only the one-argument constructor sets this. With the no-argument constructor, execute sends
	 * null.
	 */
	private EnrollSavemodel mEnrollmodel;

	public SaveUserEnrollDitInfoAction() {

	}
	public SaveUserEnrollDitInfoAction(EnrollSavemodel model) {
		this.mEnrollmodel = model;
	}
	
	@Override
	public SaveUserInfoResult execute() throws Exception {
		return UserService.saveUserEnrollDitInfo(mEnrollmodel);
	}
}
