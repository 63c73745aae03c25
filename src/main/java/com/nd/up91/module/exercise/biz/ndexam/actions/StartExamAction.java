/*
 * Starts an exam by passing the project, target, target exam, unit and exam identifiers to the
 * NdExerciseClient protocol's startExam and returning the StartExamEntry data from the response.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class StartExamAction implements BaseRequest<StartExamEntry>{
    private String projectId ;
    private String targetId ;
    private int unitId;
    private int targetExamId;
    private int examId;

    /**
     * Takes targetExamId before unitId and examId, the same order in which startExam receives them
     * in execute.
     */
    public StartExamAction(String projectId, String targetId,
	    int targetExamId, int unitId,int examId) {
	super();
	this.projectId = projectId;
	this.targetId = targetId;
	this.targetExamId = targetExamId;
	this.unitId = unitId;
	this.examId = examId;
    }

    @Override
    public StartExamEntry execute() throws Exception {
	NdExerciseBaseEntry<StartExamEntry> entry = NdExerciseClient.getInstance().getProtocol().startExam(projectId, targetId ,  targetExamId, unitId,examId);
	entry.throwExceptionIfError();
	return entry.getData();
    }
}
