/*
 * Triggers the article service's recommended-articles request and returns null, so no article data
 * travels back through this action.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.ArticleService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetRecommendArticlesAction implements Action<String> {
	public GetRecommendArticlesAction() {

	}

	@Override
	public String execute() throws Exception {
		ArticleService.getRecommendArticlesAction();
		return null;
	}
}
