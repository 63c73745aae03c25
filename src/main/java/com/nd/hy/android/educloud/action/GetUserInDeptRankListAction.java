/*
 * Loads one page of the in-department ranking for a user and returns the Integer the rank service
 * reports. User id, page and page size are passed in constructor order.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserInDeptRankListAction implements Action<Integer> {
	private long userId;
	private int page;
	private int pageSize;

	public GetUserInDeptRankListAction(long userId, int page, int pageSize) {
		this.userId = userId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetUserInDeptRankListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getUserInDptRankList(userId, page, pageSize);
	}
}
