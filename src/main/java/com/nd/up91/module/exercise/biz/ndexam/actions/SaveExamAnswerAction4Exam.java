/*
 * Submits exam answers keyed by exam rather than by unit. Answers with a non-empty string list
 * become UserAnswerResultEntry objects at construction. execute posts them with
 * saveExamUserAnswer4Exam using the project id, exam id and numeric paper id. Any exception makes
 * it queue an offline request built from the condition's host, project id, access token, exam id
 * and paper id.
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

public class SaveExamAnswerAction4Exam implements BaseRequest<Boolean> {
    private NdExamCondition condition;
    private String paperId;
    private List<UserAnswerResultEntry> userAnswerResultEntries = new ArrayList<UserAnswerResultEntry>();
    private String projectId;
    private String targetId;
    private int unitId;
    private int examId;

    public SaveExamAnswerAction4Exam(NdExamCondition condition, String paperId,
	    List<UserAnswer> userAnswers) {
	super();
	this.condition = condition;
	this.projectId = condition.getProjectId();
	this.targetId = condition.getTargetId();
	this.unitId = condition.getUnitId();
	this.examId = condition.getExamId();
	this.paperId = paperId;
	for (UserAnswer userAnswer : userAnswers) {
	    // Empty answers are filtered out, so the list can end up empty; it is then still
	    // submitted, or queued as an empty JSON array.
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
	    // paperId is parsed inside the try, so a non-numeric value throws NumberFormatException,
	    // which is caught like any other exception and leads to offline queueing with the unparsed
	    // text in the URL. A completed call yields true unless the response is an error.
	    return !NdExerciseClient.getInstance().getProtocol().saveExamUserAnswer4Exam(projectId, examId, Integer.parseInt(paperId), userAnswerResultEntries).isError();
	} catch (Exception e) {
	    // Queue the answers for an offline retry when the request fails
	    INdExerciseRequire require = condition.getRequire();
	    AnswerJsonReqWrapper wrapper = new AnswerJsonReqWrapper();
	    wrapper.setCommand(String.format(
		    "%s/v1/%s/exam/saveanswers?accessToken=%s&examId=%s&paperId=%s&",
		    condition.getHost(), condition.getProjectId(),
		     condition.getAccessToken(),examId,paperId));
	    wrapper.setResourceId(String.valueOf(condition.getUnitId()));
	    wrapper.setPostText(new Gson().toJson(userAnswerResultEntries));
	    require.offlineRequest(wrapper, null, null);
	    return null;
	}
    }

}
