/*
 * Returns the department ranking for a user, looked up by the long user id, as the rank service
 * gives it. The no-argument constructor sends 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.UserInDepartmentRank;
import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserInDeptRankInfoAction implements Action<UserInDepartmentRank> {
	private long userId;

	public GetUserInDeptRankInfoAction(long userId) {
		this.userId = userId;
	}

	public GetUserInDeptRankInfoAction() {

	}

	@Override
	public UserInDepartmentRank execute() throws Exception {
		return RankService.getUserInDptRank(userId);
	}
}
