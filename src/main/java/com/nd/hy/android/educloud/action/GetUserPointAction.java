/*
 * Fetches one page of a user's points as a MinePoint from the user service.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.MinePoint;
import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetUserPointAction implements Action<MinePoint> {
	private long uid;
	private int pageSize;
	private int pageIndex;

	/**
	 * Page size comes before page index, here and in the service call, the reverse of the other
	 * paged actions.
	 */
	public GetUserPointAction(long uid, int pageSize, int pageIndex) {
		this.uid = uid;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	public GetUserPointAction() {

	}

	@Override
	public MinePoint execute() throws Exception {
		return UserService.getUserPoint(uid, pageSize, pageIndex);
	}
}
