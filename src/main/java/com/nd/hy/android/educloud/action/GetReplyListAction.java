/*
 * Loads one page of replies to a quiz through the quiz service and returns its QuizReply result.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetReplyListAction implements Action<QuizReply> {
	/**
	 * With the no-argument constructor, the quiz id, page and page size all stay 0.
	 */
	private int quizId;
	private int page;
	private int pageSize;

	public GetReplyListAction(int quizId, int page, int pageSize) {
		this.quizId = quizId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetReplyListAction() {

	}

	@Override
	public QuizReply execute() throws Exception {
		return QuizService.getReplyList(quizId, page, pageSize);
	}
}
