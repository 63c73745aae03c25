/*
 * Fetches one user's study info for a ranking plan from the rank service, passing user id then
 * plan id, and returns the item unchanged. Both ids are 0 when built without arguments.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RankPlanStudyInfoItem;
import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetRankPlanUserStudyInfoAction implements Action<RankPlanStudyInfoItem> {
	private long userId;
	private int planId;

	public GetRankPlanUserStudyInfoAction(long userId, int planId) {
		this.userId = userId;
		this.planId = planId;
	}

	public GetRankPlanUserStudyInfoAction() {

	}

	@Override
	public RankPlanStudyInfoItem execute() throws Exception {
		return RankService.getUserRankStudyInfo(userId, planId);
	}
}
