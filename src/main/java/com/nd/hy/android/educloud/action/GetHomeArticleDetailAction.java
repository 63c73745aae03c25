/*
 * Forwards a stored integer article id to HometownService.getHomeArticleDetail on execute and
 * returns its string; built without arguments, the id is 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.HometownService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetHomeArticleDetailAction implements Action<String> {
	private int articleId;

	public GetHomeArticleDetailAction(int articleId) {
		this.articleId = articleId;
	}

	public GetHomeArticleDetailAction() {

	}

	@Override
	public String execute() throws Exception {
		return HometownService.getHomeArticleDetail(articleId);
	}
}
