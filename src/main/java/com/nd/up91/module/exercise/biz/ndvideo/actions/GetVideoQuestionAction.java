/*
 * Fetches the video exercise questions for a project, target and course, limited to the given
 * question ids, through the shared exercise client's protocol, and returns the payload list.
 */
package com.nd.up91.module.exercise.biz.ndvideo.actions;

import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseClient;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.BaseRequest;

import java.util.List;

public class GetVideoQuestionAction implements BaseRequest<List<ExerciseQuestionEntry>>{

    private String projectId;
    private String targetId;
    private String courseId;
    private List<Integer> qids;

    public GetVideoQuestionAction(String projectId, String targetId, String courseId, List<Integer> qids){
        this.projectId = projectId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.qids = qids;
    }

    @Override
    public List<ExerciseQuestionEntry> execute() throws Exception{
        NdExerciseBaseEntry<List<ExerciseQuestionEntry>> entry =   NdExerciseClient.getInstance().getProtocol()
                .getVideoExerciseQuestions(projectId, targetId, courseId, qids);
        // Turns an error reply into an exception. Execute declares Exception and does not catch
        // it, so a failed reply never returns data.
        entry.throwExceptionIfError();
        return entry.getData();
    }

}
