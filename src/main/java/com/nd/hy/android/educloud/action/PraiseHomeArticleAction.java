/*
 * Sends a praise for one home article through the hometown service and returns the PraiseResult it
 * gives. Built without arguments, it praises article id 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.biz.HometownService;
import com.nd.hy.android.hermes.frame.action.Action;

public class PraiseHomeArticleAction implements Action<PraiseResult> {
	private int articleId;

	public PraiseHomeArticleAction(int articleId) {
		this.articleId = articleId;
	}

	public PraiseHomeArticleAction() {

	}

	@Override
	public PraiseResult execute() throws Exception {
		return HometownService.praiseHomeArticle(articleId);
	}
}
