/*
 * Builds a one-entry answer list from a UserAnswer and posts it to the video answer endpoint
 * through the shared exercise client. The constructor copies the project, target and course ids
 * out of the condition. The failure branch instead reads the host, token, platform code and other
 * fields from that same condition when execute runs. On failure it gives an AnswerJsonReqWrapper
 * holding the JSON body, plus a path and query, to the condition's require object, which sends it
 * later.
 */
package com.nd.up91.module.exercise.biz.ndvideo.actions;

import com.google.gson.Gson;
import com.nd.up91.module.exercise.biz.ndexercise.INdExerciseRequire;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndexercise.wrapper.AnswerJsonReqWrapper;
import com.nd.up91.module.exercise.biz.ndvideo.entrys.VideoSaveAnswerEntry;
import com.nd.up91.module.exercise.model.UserAnswer;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one user answer for a video question. If the call throws or the server answers with an
 * error status, the same payload is queued as an offline request and the method returns null.
 */
public class SaveVideoAnswerAction implements BaseRequest<List<VideoSaveAnswerEntry>> {

    /**
     * Holds exactly the one entry added in the constructor. The same list is used for the live
     * request and is serialized for the offline copy.
     */
    private List<UserAnswerResultEntry> userAnswerResultEntries = new ArrayList<>();
    private NdExerciseCondition condition;
    private String projectId;
    private String targetId;
    private String courseId;
    private String serialId;

    public SaveVideoAnswerAction(NdExerciseCondition condition, String serialId, UserAnswer answer){
        this.condition = condition;
        projectId = condition.getProjectId();
        targetId = condition.getTargetId();
        courseId = condition.getCourseId();
        this.serialId = serialId;

        UserAnswerResultEntry entry = new UserAnswerResultEntry();
        entry.setQuestionId(answer.getQid());
        entry.setCostSecond(answer.getSeconds());
        entry.setAnswers(answer.answerToStringList());

        userAnswerResultEntries.add(entry);
    }

    @Override
    public List<VideoSaveAnswerEntry> execute(){

        // Any exception, including a failed request or an error status, leads to the offline
        // branch instead of propagating.
        try{
            NdExerciseBaseEntry<List<VideoSaveAnswerEntry>> entry = NdExerciseClient.getInstance().getProtocol().saveVideoUserAnswer(projectId,
                    targetId,
                    courseId,
                    serialId,
                    condition.getPlatCode(),
                    userAnswerResultEntries);
            entry.throwExceptionIfError();
            return entry.getData();

        }catch(Exception e){
            INdExerciseRequire require = condition.getRequire();
            AnswerJsonReqWrapper wrapper = new AnswerJsonReqWrapper();

            // The full URL with the access token becomes the wrapper's command. The path and query
            // passed to offlineRequest leave the token out.
            String url = String.format("%s/v1/%s/%s/video/savevideoanswer?serialId=%s&accessToken=%s&platCode=%s",
                    condition.getHost(), condition.getProjectId(),
                    condition.getCourseId(), serialId, condition.getAccessToken(),
                    condition.getPlatCode()
                    );

            String path = String.format("%s/v1/%s/%s/video/savevideoanswer", condition.getHost(),
                    condition.getProjectId(), condition.getCourseId());

            String query = String.format("?serialId=%s&platCode=%s", serialId, condition.getPlatCode());


            wrapper.setCommand(url);
            wrapper.setCommand(url);
            wrapper.setCourseId(condition.getCourseId());
            wrapper.setResourceId(condition.getUnitId());
            wrapper.setTrainId(condition.getTrainId());
            wrapper.setType(condition.getType());
            Gson gson = new Gson();
            // Gson serializes the same entry list the live request used, so the queued body
            // matches what would have been posted.
            String json = gson.toJson(userAnswerResultEntries);
            wrapper.setPostText(json);

            require.offlineRequest(wrapper, path, query);
        }
        // Reached only after the offline branch runs; a successful call returns from inside the
        // try.
        return null;

    }

}
