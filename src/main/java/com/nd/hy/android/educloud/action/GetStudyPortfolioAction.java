/*
 * Calls the user service for the study portfolio and always returns a null Integer, so unboxing
 * the result would throw.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetStudyPortfolioAction implements Action<Integer> {
	public GetStudyPortfolioAction() {

	}

	@Override
	public Integer execute() throws Exception {
		UserService.getStudyPortfolio();
		return null;
	}
}
