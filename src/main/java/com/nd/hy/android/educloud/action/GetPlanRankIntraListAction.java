/*
 * Loads one page of the in-plan ranking for a user and returns the Integer the rank service
 * reports. It passes user, plan, page and page size in the order the constructor takes them.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetPlanRankIntraListAction implements Action<Integer> {
	private long userId;
	private int planId;
	private int page;
	private int pageSize;

	public GetPlanRankIntraListAction(long userId, int planId, int page, int pageSize) {
		this.userId = userId;
		this.planId = planId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetPlanRankIntraListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getUserPlanIntraList(userId, planId, page, pageSize);
	}
}
