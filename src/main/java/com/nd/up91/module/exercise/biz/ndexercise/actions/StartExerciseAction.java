/*
 * Opens an exercise session for one unit and returns the server's StartExerciseEntry. The stored
 * identifiers go through the NdExerciseClient singleton's protocol. throwExceptionIfError is
 * checked before getData, so an error status is thrown to the caller. The resulting entry can
 * later be turned into a UserPaper.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.StartExerciseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

public class StartExerciseAction implements BaseRequest<StartExerciseEntry> {

    private String projectId;
    private String targetId;
    private String courseId;
    private String unitId;
    private int type;
    private boolean isCheck;

    public StartExerciseAction(String projectId, String targetId,
                               String courseId, String unitId, int type, boolean isCheck) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.unitId = unitId;
        this.type = type;
        this.isCheck = isCheck;
    }

    @Override
    public StartExerciseEntry execute() throws Exception {
        NdExerciseBaseEntry<StartExerciseEntry> baseEntry =
                NdExerciseClient.getInstance().getProtocol().startExercise(projectId, targetId, courseId, unitId, type, !isCheck);
        baseEntry.throwExceptionIfError();
        return baseEntry.getData();
    }
}
