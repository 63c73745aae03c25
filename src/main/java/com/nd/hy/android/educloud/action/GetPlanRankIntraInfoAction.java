/*
 * Fetches a user's ranking info inside one plan from the rank service and hands the result
 * straight back.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RankPlanIntraInfoItem;
import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetPlanRankIntraInfoAction implements Action<RankPlanIntraInfoItem> {
	/**
	 * A long, unlike the int plan id. The no-argument constructor leaves both at 0.
	 */
	private long userId;
	private int planId;

	public GetPlanRankIntraInfoAction(long userId, int planId) {
		this.userId = userId;
		this.planId = planId;
	}

	public GetPlanRankIntraInfoAction() {

	}

	@Override
	public RankPlanIntraInfoItem execute() throws Exception {
		return RankService.getUserPlanIntraInfo(userId, planId);
	}
}
