/*
 * Forwards one integer reply id to QuizService.deleteReply on execute and returns its string
 * result; without arguments the id stays 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

public class DeleteReplyAction implements Action<String> {
	private int replyId;

	public DeleteReplyAction(int replyId) {
		this.replyId = replyId;
	}

	public DeleteReplyAction() {

	}

	@Override
	public String execute() throws Exception {
		return QuizService.deleteReply(replyId);
	}
}
