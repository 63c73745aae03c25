/*
 * Looks up exam details for one exam id through ExaminService.getExaminfo and returns the
 * Examinfo.
 */
package com.nd.hy.android.educloud.action;

import com.nd.hy.android.educloud.model.Examinfo;
import com.nd.hy.android.educloud.service.biz.ExaminService;
import com.nd.hy.android.hermes.frame.action.Action;

public class GetExamininfoAction implements Action<Examinfo> {

	//考试Id
	private int examId;

	/**
	 * examId stays 0 with this constructor and is sent as 0.
	 */
	public GetExamininfoAction() {

	}
	public GetExamininfoAction(int examId) {
		this.examId = examId;
	}
	@Override
	public Examinfo execute() throws Exception {
		return ExaminService.getExaminfo(examId);
	}

}
