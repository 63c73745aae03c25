/*
 * Fetches one quiz's information by id from the quiz service and returns it unchanged. Built with
 * the no-argument constructor, it asks for id 0.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetQuizInfoAction implements Action<QuizInfo> {
	private int quizId;

	public GetQuizInfoAction(int quizId) {
		this.quizId = quizId;
	}

	public GetQuizInfoAction() {

	}

	@Override
	public QuizInfo execute() throws Exception {
		return QuizService.getQuizInfo(quizId);
	}
}
