/*
 * Requests one page of quizzes filtered by board, course and catalog, and returns the QuizInfo the
 * quiz service builds.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetQuizListAction implements Action<QuizInfo> {
	private int boardId;
	private int courseId;
	private int catalogId;
	private int page;
	private int pageSize;

	public GetQuizListAction(int boardId, int courseId, int catalogId, int page, int pageSize) {
		this.boardId = boardId;
		this.courseId = courseId;
		this.catalogId = catalogId;
		this.page = page;
		this.pageSize = pageSize;
	}

	public GetQuizListAction() {

	}

	@Override
	public QuizInfo execute() throws Exception {
		// Arguments reach the service in the constructor's order. Fields left at 0 by the
		// no-argument constructor are sent as 0 too.
		return QuizService.getQuizList(boardId, courseId, catalogId, page, pageSize);
	}
}
