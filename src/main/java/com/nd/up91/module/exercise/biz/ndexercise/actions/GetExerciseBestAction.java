/*
 * Fetches the best-result entry for one unit and hands back its payload. The constructor sets the
 * fields once, and execute() forwards them unchanged, including the int type, to the protocol held
 * by the NdExerciseClient singleton. The envelope is checked with throwExceptionIfError before
 * getData, so an error status surfaces as an exception rather than a returned value.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseBestEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class GetExerciseBestAction implements BaseRequest<ExerciseBestEntry> {

    private String projectId;
    private String targetId;
    private String courseId;
    private String unitId;
    private int type;

    public GetExerciseBestAction(String projectId, String targetId, String courseId, String unitId, int type) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.type = type;
    }

    @Override
    public ExerciseBestEntry execute() throws Exception {
        NdExerciseBaseEntry<ExerciseBestEntry> baseEntry =
                NdExerciseClient.getInstance().getProtocol().getExerciseBest(projectId, targetId, courseId, unitId, type);
        baseEntry.throwExceptionIfError();
        return baseEntry.getData();
    }
}
