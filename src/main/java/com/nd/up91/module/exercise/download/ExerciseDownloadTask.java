/*
 * Downloads one paper through its ExerciseScene, passing itself as the request callback, and
 * reports progress and completion to an optional listener. Pause and cancel flags gate incoming
 * results. isFinish() is true once the download completes or is cancelled, which is what the
 * manager's cache uses to drop tasks.
 */
package com.nd.up91.module.exercise.download;

import android.content.Context;

import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.request.RequestCallback;

public class ExerciseDownloadTask implements RequestCallback<Paper>, DownloadController{
    
    private static final int PAGE_SIZE = 5;
    
    private int mQuestionIndex = 0;
    private int mTotalCount;
    private final DownloadListener mListener;
    
    private boolean isPause; // 暂停
    private boolean isCancel; // 取消
    private boolean isFinish; // 结束
    
    private ExerciseScene exerciseScene;
    
    public ExerciseDownloadTask(ExerciseScene exerciseScene, DownloadListener listener){
        this.exerciseScene = exerciseScene;
        this.mListener = listener;
    }
    
    /**
     * A null scene makes start a no-op; otherwise all flags are reset, so a paused or failed task
     * can be started again.
     */
    public void execute(Context context){
        if(null == exerciseScene){
            return ;
        }
        isPause = false;
        isCancel = false;
        isFinish = false;
        exerciseScene.downloadPaper(this);
    }
    
    private void notifyProgress(){
        notifyProgress(mQuestionIndex, mTotalCount);
    }
    
    private void notifyProgress(int index, int total){
        // With no listener, nothing is reported, but reaching total still marks the task finished.
        if(null == mListener){
            if(index >= total){
                isFinish = true;
            }
            return ;
        }
        // Progress is clamped to total, e.g. index 7 of 5 is reported as 5.
        mListener.onProgress(index > total ? total : index, total);
        if(index >= total){
            isFinish = true;
            mListener.onDownloadSuccess(total);
            mListener.onTaskFinish(false);
        }
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isFinish() {
        return isCancel || isFinish;
    }
    
    @Override
    public void start(Context context) {
        execute(context);
    }

    @Override
    public void pause() {
        isPause = true;
        if(null != mListener){
            mListener.onTaskFinish(true);
        }
    }

    @Override
    public void cancel() {
        // This marks the task paused first; the listener gets onTaskFinish(true) once, below.
        isPause = true;
        isCancel = true;
        isFinish = true;
        if(null != mListener){
            mListener.onTaskFinish(true);
        }
    }

    @Override
    public void onSuccess(Paper result) {
        // A result arriving after pause or cancel is dropped without any listener call.
        if(isCancel || isPause){
            return ;
        }
        mTotalCount = result.getCount();
        // A paper with zero questions still finishes: notifyProgress(0, 0) reports success with a
        // count of 0.
        if(mTotalCount==0){
            notifyProgress(0, 0);
            return ;
        }
        // The whole paper arrives in one response, so progress goes straight to total.
        notifyProgress(mTotalCount, mTotalCount);
    }

    @Override
    public void onFail(ErrorType errorType) {
        if(null != mListener){
            mListener.onDownloadFail(errorType.getMessage());
            mListener.onTaskFinish(false);
        }
        // Marking the task paused, not finished, keeps it in the cache as unfinished so it can be
        // started again.
        isPause = true;
    }
}
