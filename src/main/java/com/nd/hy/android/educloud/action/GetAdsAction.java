/*
 * No-argument action whose execute returns whatever UserService.getAds produces, letting its
 * exceptions propagate.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.Advertisement;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetAdsAction implements Action<Advertisement> {
	public GetAdsAction() {

	}

	@Override
	public Advertisement execute() throws Exception {
		return UserService.getAds();
	}
}
