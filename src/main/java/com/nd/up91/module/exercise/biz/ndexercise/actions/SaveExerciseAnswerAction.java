/*
 * Turns a session's UserAnswer list into upload entries when the action is built, then posts them
 * with the serial id. The NdExerciseCondition supplies the ids for both paths. The online path
 * sends the entries through the NdExerciseClient protocol. The fallback path serializes the same
 * entries with Gson and passes them, along with a URL and request metadata, to the condition's
 * INdExerciseRequire for a later retry.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndexercise.wrapper.AnswerJsonReqWrapper;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a session's answers. Unlike the other actions, an exception from the request (an error
 * status included) is not rethrown. The answers are queued through offlineRequest and null is
 * returned, so callers must accept a null result.
 */
public class SaveExerciseAnswerAction implements BaseRequest<List<ExerciseSaveAnswerEntry>> {

    public static final TypeToken<List<UserAnswerResultEntry>> LIST_TYPE_TOKEN = new TypeToken<List<UserAnswerResultEntry>>() {
    };
    /**
     * Filled only by the constructor, and it is the single source for both the online request body
     * and the offline post text, so both paths send identical entries.
     */
    private List<UserAnswerResultEntry> userAnswerResultEntries = new ArrayList<>();

    /**
     * Kept whole because the offline path needs more than the copied ids: host, access token,
     * unit, train, type, task and the require object.
     */
    private NdExerciseCondition condition;
    private String projectId;
    private String targetId;
    private String courseId;
    private String serialId;

    public SaveExerciseAnswerAction(NdExerciseCondition condition, String serialId, List<UserAnswer> answers) {
        this.condition = condition;
        this.projectId = condition.getProjectId();
        this.targetId = condition.getTargetId();
        this.courseId = condition.getCourseId();
        this.serialId = serialId;
        for (UserAnswer answer : answers) {
            // Answers with an empty string list are dropped. For example, three answers of which
            // one is blank produce two entries. An empty answers list gives an empty upload.
            if (answer.answerToStringList().size() > 0) {
                UserAnswerResultEntry entry = new UserAnswerResultEntry();
                entry.setQuestionId(answer.getQid());
                entry.setCostSecond(answer.getSeconds());
                entry.setAnswers(answer.answerToStringList());
                userAnswerResultEntries.add(entry);
            }
        }
    }

    @Override
    public List<ExerciseSaveAnswerEntry> execute() {
        try {
            // An error status is thrown as well, so it leads to the offline path like a failed call.
            NdExerciseBaseEntry<List<ExerciseSaveAnswerEntry>> entry = NdExerciseClient.getInstance().getProtocol()
                    .saveUserAnswer(projectId, targetId, courseId, serialId, userAnswerResultEntries);
            entry.throwExceptionIfError();
            return entry.getData();
        } catch (Exception e) {
            e.printStackTrace();
            // Queue the answers for a later upload when the request fails
            INdExerciseRequire require = condition.getRequire();
            AnswerJsonReqWrapper wrapper = new AnswerJsonReqWrapper();
            // The full command URL carries serialId and accessToken in its query. For example,
            // host h, project p, course c and serial s give
            // h/v1/p/c/exercise/savebatch?serialId=s&accessToken=… as the command.
            String command = String.format("%s/v1/%s/%s/exercise/savebatch?serialId=%s&accessToken=%s",
                    condition.getHost(), condition.getProjectId(), condition.getCourseId(), serialId, condition.getAccessToken());
            // Path and query are built separately without the token. The same example gives path
            // h/v1/p/c/exercise/savebatch and query ?serialId=s, which are passed to
            // offlineRequest beside the wrapper.
            String path = String.format("%s/v1/%s/%s/exercise/savebatch",
                    condition.getHost(), condition.getProjectId(), condition.getCourseId());
            String query = String.format("?serialId=%s", serialId);

            wrapper.setCommand(command);
            wrapper.setCourseId(condition.getCourseId());
            // The condition's unit id is stored as the wrapper's resource id.
            wrapper.setResourceId(condition.getUnitId());
            wrapper.setTrainId(condition.getTrainId());
            wrapper.setType(condition.getType());
            wrapper.setProjectId(condition.getProjectId());
            wrapper.setTargetId(condition.getTargetId());
            wrapper.setTaskId(condition.getTaskId());
            wrapper.setPostText(new Gson().toJson(userAnswerResultEntries));

            require.offlineRequest(wrapper, path, query);
            // After queuing, null is the only signal that the upload went offline.
            return null;
        }
    }
}
