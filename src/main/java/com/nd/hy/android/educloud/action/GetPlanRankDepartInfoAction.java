/*
 * Returns one department's ranking info within a plan, as the rank service gives it.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.RankPlanDepartmentInfoItem;
import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetPlanRankDepartInfoAction implements Action<RankPlanDepartmentInfoItem> {
	private int deptId;
	private int planId;

	public GetPlanRankDepartInfoAction(int deptId, int planId) {
		this.deptId = deptId;
		this.planId = planId;
	}

	public GetPlanRankDepartInfoAction() {

	}

	@Override
	public RankPlanDepartmentInfoItem execute() throws Exception {
		// The service takes the plan id first and the department id second, the reverse of the
		// constructor's order.
		return RankService.getUserPlanDepartInfo(planId, deptId);
	}
}
