/*
 * Asks MessageService.getUnreadCount for the unread message count of a given type and returns the
 * MsgUnread result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.MsgUnread;
import com.nd.hy.android.educloud.service.biz.MessageService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetMsgUnreadAction implements Action<MsgUnread> {
	/**
	 * This is a boxed Integer, so the no-argument constructor leaves it null rather than 0, and
	 * null reaches the service.
	 */
	Integer type;

	public GetMsgUnreadAction(Integer type) {
		this.type = type;
	}
	public GetMsgUnreadAction() {
		
	}
	@Override
	public MsgUnread execute() throws Exception {

		return MessageService.getUnreadCount(type);
	}

}
