/*
 * Passes a stored integer article id to PartyWorkService.getArticleDetail on execute and returns
 * its string; the no-arg constructor leaves the id at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.PartyWorkService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetArticleDetailAction implements Action<String> {
	private int articleId;

	public GetArticleDetailAction(int articleId) {
		this.articleId = articleId;
	}

	public GetArticleDetailAction() {

	}

	@Override
	public String execute() throws Exception {
		return PartyWorkService.getArticleDetail(articleId);
	}
}
