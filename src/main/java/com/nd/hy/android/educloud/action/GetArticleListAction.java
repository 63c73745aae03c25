/*
 * Captures a type id, page index and page size, and on execute passes them to
 * PartyWorkService.getArticleList, returning the PartyWork result. The no-arg constructor leaves
 * all three at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.PartyWork;
import com.nd.hy.android.educloud.service.biz.PartyWorkService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetArticleListAction implements Action<PartyWork> {
	private int typeId;
	private int pageIndex;
	private int pageSize;

	public GetArticleListAction(int typeId, int pageIndex, int pageSize) {
		this.typeId = typeId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public GetArticleListAction() {

	}

	@Override
	public PartyWork execute() throws Exception {
		return PartyWorkService.getArticleList(typeId, pageIndex, pageSize);
	}
}
