/*
 * Requests the detail of one notice through the user service. execute discards any result and
 * always returns null, and the no-argument form sends id 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.UserService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetNoticeDetailAction implements Action<String> {
	private int noticeId;

	public GetNoticeDetailAction(int noticeId) {
		this.noticeId = noticeId;
	}

	public GetNoticeDetailAction() {

	}

	@Override
	public String execute() throws Exception {
		UserService.getNoticeDetail(noticeId);
		return null;
	}
}
