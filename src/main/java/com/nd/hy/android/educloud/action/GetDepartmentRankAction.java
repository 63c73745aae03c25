/*
 * Passes a department id string to RankService.getDepartmentRankInfo on execute and returns the
 * DepartmentRank; the no-arg constructor leaves the id null.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.DepartmentRank;
import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetDepartmentRankAction implements Action<DepartmentRank> {
	private String deptId;

	public GetDepartmentRankAction(String deptId) {
		this.deptId = deptId;
	}

	public GetDepartmentRankAction() {

	}

	@Override
	public DepartmentRank execute() throws Exception {
		return RankService.getDepartmentRankInfo(deptId);
	}
}
