/*
 * Submits a user's exam answers and, if the submission throws, queues the same payload for an
 * offline retry. The constructor copies the identifiers out of the NdExamCondition and turns each
 * UserAnswer with a non-empty answer list into a UserAnswerResultEntry. execute sends those
 * entries with saveExamUserAnswer. On any exception it builds an AnswerJsonReqWrapper from the
 * condition's host, ids and access token and hands it to the condition's INdExerciseRequire.
 */
package com.nd.up91.module.exercise.biz.ndexam.actions;

import com.google.gson.Gson;
import com.nd.up91.module.exercise.biz.ndexam.NdExamCondition;
import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndexercise.wrapper.AnswerJsonReqWrapper;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SaveExamAnswerAction implements BaseRequest<Boolean> {
    private NdExamCondition condition;
    private String paperId;
    private List<UserAnswerResultEntry> userAnswerResultEntries = new ArrayList<UserAnswerResultEntry>();
    private String projectId;
    private String targetId;
    private int unitId;
    private int examId;

    public SaveExamAnswerAction(NdExamCondition condition, String paperId,
	    List<UserAnswer> userAnswers) {
	super();
	this.condition = condition;
	this.projectId = condition.getProjectId();
	this.targetId = condition.getTargetId();
	this.unitId = condition.getUnitId();
	this.examId = condition.getExamId();
	this.paperId = paperId;
	// A null userAnswers list throws NullPointerException here; answers whose string list is empty
	// are skipped, so unanswered questions are never submitted.
	for (UserAnswer userAnswer : userAnswers) {
	    if (userAnswer.answerToStringList().size() > 0) {
		UserAnswerResultEntry entry = new UserAnswerResultEntry();
		entry.setQuestionId(userAnswer.getQid());
		entry.setCostSecond(userAnswer.getSeconds());
		entry.setAnswers(userAnswer.answerToStringList());
		userAnswerResultEntries.add(entry);
	    }
	}
    }

    @Override
    public Boolean execute() throws Exception {
	try {
	    // Returns true when the response is not an error and false when it is; the offline path
	    // below returns null, so callers see three outcomes.
	    return !NdExerciseClient.getInstance().getProtocol().saveExamUserAnswer(projectId, targetId, unitId, examId, paperId, userAnswerResultEntries).isError();
	} catch (Exception e) {
	    // Queue the answers for an offline retry when the request fails
	    INdExerciseRequire require = condition.getRequire();
	    AnswerJsonReqWrapper wrapper = new AnswerJsonReqWrapper();
	    wrapper.setCommand(String.format(
		    "%s/v5/%s/%s/exam/saveanswers?serialId=%s&accessToken=%s",
		    condition.getHost(), condition.getProjectId(),
		    condition.getTargetId(), paperId,
		    condition.getAccessToken()));
	    wrapper.setResourceId(String.valueOf(condition.getUnitId()));
	    wrapper.setPostText(new Gson().toJson(userAnswerResultEntries));
	    require.offlineRequest(wrapper, null, null);
	    return null;
	}
    }

}
