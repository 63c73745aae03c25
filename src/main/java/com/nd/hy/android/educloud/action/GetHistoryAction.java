/*
 * Passes a page start and page size to SignService.getHistory on execute and returns the Integer
 * it yields; the no-arg constructor leaves both at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.SignService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetHistoryAction implements Action<Integer> {
	private int pageStart;
	private int pageSize;

	public GetHistoryAction(int pageStart, int pageSize) {
		this.pageStart = pageStart;
		this.pageSize = pageSize;
	}

	public GetHistoryAction() {

	}

	@Override
	public Integer execute() throws Exception {
		return SignService.getHistory(pageStart, pageSize);
	}
}
