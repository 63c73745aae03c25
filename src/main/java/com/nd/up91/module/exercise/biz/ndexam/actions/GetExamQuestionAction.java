/*
 * Fetches question details for an exam through the NdExerciseClient protocol's getExamQuestions.
 * It sends the project, target, unit and exam identifiers together with the list of question ids,
 * and returns the resulting list of ExamQuestionsEntry.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.List;

public class GetExamQuestionAction implements BaseRequest<List<ExamQuestionsEntry>>{
    private String projectId ;
    private String targetId ;
    private int unitId;
    private int examId;
    /**
     * Question ids to fetch; the constructor keeps the caller's list reference, not a copy, so
     * later changes to that list are seen by execute.
     */
    private List<Integer> qids;

    public GetExamQuestionAction(String projectId, String targetId, int unitId,
	    int examId,List<Integer> qids) {
	super();
	this.projectId = projectId;
	this.targetId = targetId;
	this.qids = qids;
	this.unitId = unitId;
	this.examId = examId;
    }

    @Override
    public  List<ExamQuestionsEntry> execute() throws Exception {
	NdExerciseBaseEntry<List<ExamQuestionsEntry>> entry = 
		NdExerciseClient.getInstance().getProtocol().getExamQuestions(projectId, targetId , unitId,examId, qids);
	entry.throwExceptionIfError();
	return entry.getData();
    }
}
