/*
 * Loads full question entries for a list of question ids and returns them as a list. execute()
 * sends the stored ids to the protocol held by the NdExerciseClient singleton. It then runs
 * throwExceptionIfError before unwrapping the data, so a failed lookup throws instead of returning
 * a partial list.
 */
package com.nd.up91.module.exercise.biz.ndexercise.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.List;

public class GetExerciseQuestionAction implements BaseRequest<List<ExerciseQuestionEntry>> {

    private String projectId;
    private String targetId;
    private String courseId;
    /**
     * Only the reference is stored, so changes the caller makes to this list before execute() are
     * what gets sent.
     */
    private List<Integer> qids;

    public GetExerciseQuestionAction(String projectId, String targetId,
                                     String courseId, List<Integer> qids) {
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.qids = qids;
    }

    @Override
    public List<ExerciseQuestionEntry> execute() throws Exception {
        NdExerciseBaseEntry<List<ExerciseQuestionEntry>> baseEntry =
                NdExerciseClient.getInstance().getProtocol().getExerciseQuestions(projectId, targetId, courseId, qids);
        baseEntry.throwExceptionIfError();
        return baseEntry.getData();
    }
}
