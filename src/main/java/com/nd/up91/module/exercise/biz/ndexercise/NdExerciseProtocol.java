/*
 * Declares the server calls for course exercises, in-video questions and exams as Retrofit 1
 * methods. Each returns its result directly, with no callback, so a call blocks the calling thread
 * until the response arrives or Retrofit throws. Every response comes wrapped in
 * NdExerciseBaseEntry with the typed payload inside. Course and video calls put projectId and
 * courseId in the path under /v1, v5 exam calls put projectId and targetId there, and the
 * standalone exam calls have only projectId in a /v1 path.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamFinishEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.ExamQuestionsEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry;
import com.nd.up91.module.exercise.biz.ndexam.entrys.StartExamEntry4Exam;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseBestEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseQuestionEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseSaveAnswerEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.StartExerciseEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.UserAnswerResultEntry;
import com.nd.up91.module.exercise.biz.ndvideo.entrys.VideoSaveAnswerEntry;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 练习/考试接口(Retrofit 1), 由 NdExerciseClient 创建; accessToken 由客户端统一附加.
 * 保存答案的路径与离线重发时拼出的地址一致.
 */
public interface NdExerciseProtocol {

    // ---- 课程练习 ----

    @GET("/v1/{projectId}/{courseId}/exercise/status")
    NdExerciseBaseEntry<ExerciseStatusEntry> getExerciseStatus(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("unitId") String unitId, @Query("type") int type);

    /**
     * Takes the same path and query parameters as the status call; only the last path segment and
     * the payload type differ.
     */
    @GET("/v1/{projectId}/{courseId}/exercise/best")
    NdExerciseBaseEntry<ExerciseBestEntry> getExerciseBest(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("unitId") String unitId, @Query("type") int type);

    /** isNew 为 true 时开新卷, 否则接着上次的卷 */
    @GET("/v1/{projectId}/{courseId}/exercise/start")
    NdExerciseBaseEntry<StartExerciseEntry> startExercise(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("unitId") String unitId, @Query("type") int type, @Query("isNew") boolean isNew);

    /**
     * Retrofit sends a List query as one qids parameter per element, so [3, 7] becomes
     * qids=3&qids=7, and an empty list adds no qids at all.
     */
    @GET("/v1/{projectId}/{courseId}/exercise/questions")
    NdExerciseBaseEntry<List<ExerciseQuestionEntry>> getExerciseQuestions(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("qids") List<Integer> qids);

    /**
     * The answers travel in the request body through the adapter's converter, and serialId names
     * the paper. Since offline resend builds this same path, changing it also changes where
     * replayed requests go.
     */
    @POST("/v1/{projectId}/{courseId}/exercise/savebatch")
    NdExerciseBaseEntry<List<ExerciseSaveAnswerEntry>> saveUserAnswer(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("serialId") String serialId, @Body List<UserAnswerResultEntry> answers);

    /**
     * Retrofit 1 leaves a null String query such as taskId out of the URL, while the int
     * finishType is always sent.
     */
    @POST("/v1/{projectId}/{courseId}/exercise/finish")
    NdExerciseBaseEntry<ExerciseStatusEntry> finishExercise(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("serialId") String serialId, @Query("taskId") String taskId,
            @Query("finishType") int finishType);

    // ---- 视频中的题目 ----

    @GET("/v1/{projectId}/{courseId}/video/questions")
    NdExerciseBaseEntry<List<ExerciseQuestionEntry>> getVideoExerciseQuestions(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("qids") List<Integer> qids);

    /**
     * Differs from savebatch only by the video path, the extra platCode query and its
     * VideoSaveAnswerEntry payload.
     */
    @POST("/v1/{projectId}/{courseId}/video/savevideoanswer")
    NdExerciseBaseEntry<List<VideoSaveAnswerEntry>> saveVideoUserAnswer(@Path("projectId") String projectId,
            @Query("targetId") String targetId, @Path("courseId") String courseId,
            @Query("serialId") String serialId, @Query("platCode") String platCode,
            @Body List<UserAnswerResultEntry> answers);

    // ---- 考试 ----

    @GET("/v5/{projectId}/{targetId}/exam/start")
    NdExerciseBaseEntry<StartExamEntry> startExam(@Path("projectId") String projectId,
            @Path("targetId") String targetId, @Query("targetExamId") int targetExamId,
            @Query("unitId") int unitId, @Query("examId") int examId);

    /**
     * unitId and examId are primitive ints here, so both are always sent, 0 when the caller never
     * set them.
     */
    @GET("/v5/{projectId}/{targetId}/exam/questions")
    NdExerciseBaseEntry<List<ExamQuestionsEntry>> getExamQuestions(@Path("projectId") String projectId,
            @Path("targetId") String targetId, @Query("unitId") int unitId,
            @Query("examId") int examId, @Query("qids") List<Integer> qids);

    /**
     * The payload is typed Object, so callers get whatever the converter built and can rely only
     * on the wrapper. The paper is sent as the serialId query, filled from a Java parameter named
     * paperId.
     */
    @POST("/v5/{projectId}/{targetId}/exam/saveanswers")
    NdExerciseBaseEntry<Object> saveExamUserAnswer(@Path("projectId") String projectId,
            @Path("targetId") String targetId, @Query("unitId") int unitId,
            @Query("examId") int examId, @Query("serialId") String paperId,
            @Body List<UserAnswerResultEntry> answers);

    /**
     * Takes targetExamId, which the v5 questions and save calls do not.
     */
    @POST("/v5/{projectId}/{targetId}/exam/finish")
    NdExerciseBaseEntry<ExamFinishEntry> finishExam(@Path("projectId") String projectId,
            @Path("targetId") String targetId, @Query("unitId") int unitId,
            @Query("examId") int examId, @Query("targetExamId") int targetExamId);

    // ---- 考试(独立考试, v1) ----

    @GET("/v1/{projectId}/exam/start")
    NdExerciseBaseEntry<StartExamEntry4Exam> startExam4Exam(@Path("projectId") String projectId,
            @Query("examId") int examId);

    /**
     * In the standalone exam, only projectId and examId identify the paper, and qids repeats as in
     * the other question calls.
     */
    @GET("/v1/{projectId}/exam/questions")
    NdExerciseBaseEntry<List<ExamQuestionsEntry4Exam>> getExamQuestions4Exam(@Path("projectId") String projectId,
            @Query("examId") int examId, @Query("qids") List<Integer> qids);

    /**
     * Here the paper id is an int sent as paperId, unlike the v5 call, which sends a String as
     * serialId.
     */
    @POST("/v1/{projectId}/exam/saveanswers")
    NdExerciseBaseEntry<Object> saveExamUserAnswer4Exam(@Path("projectId") String projectId,
            @Query("examId") int examId, @Query("paperId") int paperId,
            @Body List<UserAnswerResultEntry> answers);

    /**
     * Needs only projectId and examId; no paper or serial id is sent.
     */
    @POST("/v1/{projectId}/exam/finish")
    NdExerciseBaseEntry<ExamFinishEntry4Exam> finishExam4Exam(@Path("projectId") String projectId,
            @Query("examId") int examId);
}
