/*
 * Wraps the exam-finish call as a BaseRequest: the constructor stores five identifiers, and
 * execute passes them to the shared NdExerciseClient protocol's finishExam and returns the
 * response data as an ExamFinishEntry.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class FinishExamAction implements BaseRequest<ExamFinishEntry>{
    private String projectId ;
    private String targetId ;
    private int unitId;
    private int targetExamId;
    private int examId;

    /**
     * Parameters come in the order unitId, examId, targetExamId, which is not the order
     * StartExamAction's constructor uses, so match arguments by position with care.
     */
    public FinishExamAction(String projectId, String targetId, int unitId,
	    int examId, int targetExamId) {
	super();
	this.projectId = projectId;
	this.targetId = targetId;
	this.targetExamId = targetExamId;
	this.unitId = unitId;
	this.examId = examId;
    }

    @Override
    public ExamFinishEntry execute() throws Exception {
	NdExerciseBaseEntry<ExamFinishEntry> entry = NdExerciseClient.getInstance().getProtocol().finishExam(projectId, targetId, unitId, examId, targetExamId);
	entry.throwExceptionIfError();
	return entry.getData();
    }
    
}
