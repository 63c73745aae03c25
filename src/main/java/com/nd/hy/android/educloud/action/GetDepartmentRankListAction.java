/*
 * Passes page and page size to RankService.getDepartmentRankList on execute and returns its
 * Integer result; both stay 0 when built without arguments.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetDepartmentRankListAction implements Action<Integer> {
	private int page;
	private int pageSize;

	public GetDepartmentRankListAction(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetDepartmentRankListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getDepartmentRankList(page, pageSize);
	}
}
