/*
 * Opens an exercise session for a video's questions. It fills an NdExerciseCondition with app
 * config, the signed-in user's token and id, and the course, catalog and serial ids. It then wraps
 * the condition with the question ids in a NonDegreeVideo and asks ExerciseManager to open it
 * fixed to the current screen orientation.
 */
package com.nd.hy.android.educloud.view.resource.video.plugin.exercise;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.course.module.ExerciseRequireImpl;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndvideo.NonDegreeVideo;

import java.util.List;

/**
 * 启动练习
 */
public class ExerciseProvider {

    /**
     * bCheck selects review through checkExercise over answering through startExercise, and it is
     * also handed to NonDegreeVideo.
     */
    public static void startExercise(Context context, String catalogName, String courseId, String catalogId, String serialId, List<Integer> questionIds, boolean bCheck) {
        NdExerciseCondition condition = new NdExerciseCondition();
        condition.setHost(Config.RAW_API);
        condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        condition.setProjectId(Config.APP_ID);
        condition.setPlatCode(Config.PLAT_CODE);

        condition.setCourseId(courseId);
        condition.setCatalogId(catalogId);
        condition.setSerialId(serialId);

        // ExerciseRequireImpl is built from the same course id that the condition holds.
        condition.setRequire(new ExerciseRequireImpl(courseId));
        NonDegreeVideo video = new NonDegreeVideo(condition, questionIds, bCheck);
        ExerciseManager exerciseManager = ExerciseManager.getInstance(video, video);

        Configuration configuration = context.getResources().getConfiguration();
        // The current orientation becomes a fixed ActivityInfo orientation for the opened screen;
        // any other value, such as undefined, opens nothing.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (bCheck) {
                    exerciseManager.checkExercise(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    exerciseManager.startExercise(context, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                break;

            case Configuration.ORIENTATION_PORTRAIT:
                if (bCheck) {
                    exerciseManager.checkExercise(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    exerciseManager.startExercise(context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            default:
                break;
        }
    }
}
