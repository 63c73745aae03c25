/*
 * Loads one page of the study ranking for a plan and returns the Integer the rank service reports.
 * Unlike the single-user lookup, it takes no user id.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetRankPlanUserStudyListAction implements Action<Integer> {
	private int planId;
	private int page;
	private int pageSize;

	public GetRankPlanUserStudyListAction(int planId, int page, int pageSize) {
		this.planId = planId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetRankPlanUserStudyListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getUserRankStudyList(planId, page, pageSize);
	}
}
