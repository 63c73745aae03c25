/*
 * Starts an exam identified only by project id and exam id through startExam4Exam and returns the
 * StartExamEntry4Exam payload.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class StartExamAction4Exam implements BaseRequest<StartExamEntry4Exam>{
    private String projectId ;
    private int examId;

    public StartExamAction4Exam(String projectId,
	    int examId) {
	super();
	this.projectId = projectId;
	this.examId = examId;
    }

    @Override
    public StartExamEntry4Exam execute() throws Exception {
	// Data is returned only after throwExceptionIfError completes normally on the response entry,
	// so error responses never reach the caller as data.
	NdExerciseBaseEntry<StartExamEntry4Exam> entry = NdExerciseClient.getInstance().getProtocol().startExam4Exam(projectId, examId);
	entry.throwExceptionIfError();
	return entry.getData();
    }
}
