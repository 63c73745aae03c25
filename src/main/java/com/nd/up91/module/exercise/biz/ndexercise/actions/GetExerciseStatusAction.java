/*
 * Reads the current status of one unit's exercise and returns it as an ExerciseStatusEntry. The
 * constructor takes the same five arguments as GetExerciseBestAction, and execute() forwards them
 * unchanged through the NdExerciseClient singleton's protocol. throwExceptionIfError runs before
 * getData, so an error response becomes an exception.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class GetExerciseStatusAction implements BaseRequest<ExerciseStatusEntry> {
    private String projectId;
    private String targetId;
    private String courseId;
    private String unitId;
    private int type;

    public GetExerciseStatusAction(String projectId, String targetId, String courseId, String unitId, int type) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.type = type;
    }

    @Override
    public ExerciseStatusEntry execute() throws Exception {
        NdExerciseBaseEntry<ExerciseStatusEntry> baseEntry =
                NdExerciseClient.getInstance().getProtocol().getExerciseStatus(projectId, targetId, courseId, unitId, type);
        baseEntry.throwExceptionIfError();
        return baseEntry.getData();
    }
}
