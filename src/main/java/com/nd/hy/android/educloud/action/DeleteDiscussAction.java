/*
 * Forwards one integer quiz id to QuizService.deleteDiscuss on execute and returns the service's
 * string result; the no-arg constructor leaves the id at 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

public class DeleteDiscussAction implements Action<String> {
	private int quizId;

	public DeleteDiscussAction(int quizId) {
		this.quizId = quizId;
	}

	public DeleteDiscussAction() {

	}

	@Override
	public String execute() throws Exception {
		return QuizService.deleteDiscuss(quizId);
	}
}
