/*
 * Fetches one page of notices through the user service and returns the Integer it reports. The
 * no-argument constructor leaves both paging values at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetNoticeAction implements Action<Integer> {
	private int pageIndex;
	private int pageSize;

	public GetNoticeAction(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public GetNoticeAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return UserService.getNoticeList(pageIndex, pageSize);
	}
}
