/*
 * Loads one page of department rankings for a plan and returns the Integer the rank service
 * reports. The no-argument constructor sends plan 0, page 0 and page size 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetPlanRankDepartListAction implements Action<Integer> {
	private int planId;
	private int page;
	private int pageSize;

	public GetPlanRankDepartListAction(int planId, int page, int pageSize) {
		this.planId = planId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetPlanRankDepartListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getUserPlanDepartList(planId, page, pageSize);
	}
}
