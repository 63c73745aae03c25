/*
 * Searches one page of party-work articles of a given type by query text and returns the PartyWork
 * result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.PartyWork;
import com.nd.hy.android.educloud.service.biz.PartyWorkService;
import com.nd.hy.android.hermes.frame.action.Action;

public class SearchPartyArticleAction implements Action<PartyWork> {
	private int typeId;
	private int pageIndex;
	private int pageSize;
	private String query;

	public SearchPartyArticleAction(int typeId, int pageIndex, int pageSize, String query) {
		this.typeId = typeId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.query = query;
	}

	public SearchPartyArticleAction() {

	}

	@Override
	public PartyWork execute() throws Exception {
		// The service takes the paging values first, then type and query, so this call reorders
		// the constructor's arguments.
		return PartyWorkService.searchArticleList(pageIndex, pageSize, typeId, query);
	}
}
