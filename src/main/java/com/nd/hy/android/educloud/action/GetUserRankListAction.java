/*
 * Loads one page of the overall user ranking and returns the Integer the rank service reports. No
 * user or plan id is involved.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserRankListAction implements Action<Integer> {
	private int page;
	private int pageSize;

	public GetUserRankListAction(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetUserRankListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getUserRankList(page, pageSize);
	}
}
