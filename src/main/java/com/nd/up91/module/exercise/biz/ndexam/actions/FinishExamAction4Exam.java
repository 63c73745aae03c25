/*
 * Finishes an exam through the NdExerciseClient protocol's finishExam4Exam, identified only by
 * project id and exam id, and returns the ExamFinishEntry4Exam payload.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class FinishExamAction4Exam implements BaseRequest<ExamFinishEntry4Exam>{
    private String projectId ;
    private int examId;

    public FinishExamAction4Exam(String projectId, int examId) {
	super();
	this.projectId = projectId;
	this.examId = examId;
    }

    @Override
    public ExamFinishEntry4Exam execute() throws Exception {
	// getData is reached only when throwExceptionIfError returns normally, so an error entry
	// reaches the caller as an exception rather than as returned data.
	NdExerciseBaseEntry<ExamFinishEntry4Exam> entry = NdExerciseClient.getInstance().getProtocol().finishExam4Exam(projectId,  examId);
	entry.throwExceptionIfError();
	return entry.getData();
    }
    
}
