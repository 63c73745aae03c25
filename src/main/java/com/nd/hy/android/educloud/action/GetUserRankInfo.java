/*
 * Returns the UserRank for one user id from the rank service. Unlike its neighbours, the class
 * name has no Action suffix.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.UserRank;
import com.nd.hy.android.educloud.service.biz.RankService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserRankInfo implements Action<UserRank> {
	private long userId;

	public GetUserRankInfo(long userId) {
		this.userId = userId;
	}

	public GetUserRankInfo() {

	}

	@Override
	public UserRank execute() throws Exception {
		return RankService.getUserRank(userId);
	}
}
