/*
 * Does the same question fetch as the unit-based action but keyed only by project id and exam id,
 * calling getExamQuestions4Exam and returning a list of ExamQuestionsEntry4Exam.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.List;

public class GetExamQuestionAction4Exam implements BaseRequest<List<ExamQuestionsEntry4Exam>>{
    private String projectId ;
    private int examId;
    private List<Integer> qids;

    public GetExamQuestionAction4Exam(String projectId, int examId,List<Integer> qids) {
	super();
	this.projectId = projectId;
	this.qids = qids;
	this.examId = examId;
    }

    @Override
    public  List<ExamQuestionsEntry4Exam> execute() throws Exception {
	// The list is returned only after throwExceptionIfError completes normally on the response
	// entry; qids is passed as the same reference the constructor received.
	NdExerciseBaseEntry<List<ExamQuestionsEntry4Exam>> entry = 
		NdExerciseClient.getInstance().getProtocol().getExamQuestions4Exam(projectId,  examId, qids);
	entry.throwExceptionIfError();
	return entry.getData();
    }
}
