/*
 * Fetches the given question ids from the web through a one-off ExerciseScene built on a
 * NonDegreeVideo exercise, with null passed for the scene's second argument and the fetch
 * callback.
 */
package com.nd.up91.module.exercise.download;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndvideo.NonDegreeVideo;

import java.util.List;

/**
 * 使用说明<br/>
 * ~~~~~~<br/>
 * {@code VideoExerciseDownloader downloader = new VideoExerciseDownloader(condition);}<br/>
 * {@code downloader.execute(qids);}
 *
 */
public class VideoExerciseDownloader {
    
    private NdExerciseCondition condition;
    
    public VideoExerciseDownloader(NdExerciseCondition condition){
        this.condition = condition;
    }
    
    /**
     * Returns true in every case, including a null or empty list, which skips the fetch, so the
     * result carries no success information.
     */
    public boolean execute(List<Integer> qids){
        if(null == qids || qids.isEmpty()){
            return true;
        }
        NonDegreeVideo exercise = new NonDegreeVideo(condition, qids, false);
        ExerciseScene scene = new ExerciseScene(exercise, null); 
        scene.catchQuestionFromWeb(qids, null);
        return true;
    }

}
