/*
 * Asks the rank service for the user's rank plan list and returns the Integer it reports.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetRankPlanListAction implements Action<Integer> {
	public GetRankPlanListAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return RankService.getUserRankPlanList();
	}
}
