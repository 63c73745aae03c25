/*
 * Wraps the finish-exercise protocol call as a BaseRequest. The constructor stores five
 * identifiers, and execute() passes them to the protocol held by the NdExerciseClient singleton,
 * adding a fixed final argument of 1. throwExceptionIfError runs before getData, so an error
 * envelope reaches the caller as an exception instead of as data.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class FinishExerciseAction implements BaseRequest<ExerciseStatusEntry> {

    private String projectId;
    private String targetId;
    private String courseId;
    private String serialId;
    private String taskId;

    public FinishExerciseAction(String projectId, String targetId,
                                String courseId, String serialId, String taskId) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.serialId = serialId;
        this.taskId = taskId;
    }

    @Override
    public ExerciseStatusEntry execute() throws Exception {
        NdExerciseBaseEntry<ExerciseStatusEntry> baseEntry =
                NdExerciseClient.getInstance().getProtocol().finishExercise(projectId, targetId, courseId, serialId, taskId, 1);
        baseEntry.throwExceptionIfError();
        return baseEntry.getData();
    }
}
