/*
 * Uploads one video study-progress record, together with a record string, and reacts to the server
 * reply. The record is saved locally before the request and deleted only when the reply reports
 * success, so a rejected or failed upload leaves it stored. A reply flagged as multi-terminal
 * posts a bus event carrying the base resource id, so the video can be paused. A null reply shows
 * a failure toast.
 */
package com.nd.hy.android.educloud.view.resource.video;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.StudyProgress;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.PageDelegate;

/**
 * 用于上传视频播放进度
 */

public class StudyProgressUploadTask extends SafeAsyncTask<ProgressRequestEntry> implements ICallback {
    private StudyProgress studyProgress;
    private PageDelegate pageDelegate;
    private String videoRecord;

    public StudyProgressUploadTask(StudyProgress studyProgress,String videoRecord) {
        this.studyProgress = studyProgress;
        this.videoRecord  = videoRecord;
        pageDelegate = new PageDelegate(this, this);
        pageDelegate.onCreate(null);
    }

    @Override
    public ProgressRequestEntry call() throws Exception {
        // A null record yields null, which onSuccess answers with the same failure toast as an
        // upload that returned nothing.
        if (studyProgress != null) {
            return uploadBySource();
        }
        return null;
    }

    @Override
    protected void onSuccess(ProgressRequestEntry progressRequestEntry) throws Exception {
        if (progressRequestEntry != null) {
            if (progressRequestEntry.isSuccess()) {
                studyProgress.delete();
            }
            // Checked independently of isSuccess, so a successful reply can also trigger the pause
            // event.
            if (progressRequestEntry.isMultiTerminal()) {

                EventBus.postEvent("pause_video_while_other_terminal_play", studyProgress.getBaseResourceId());
            }
        } else {
            Context appContext = AppContextUtil.getContext();
            Toast.makeText(appContext, R.string.post_study_progress_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callback(Object data) {
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // Exceptions are only logged: no toast is shown, and any record already saved by
        // uploadBySource stays in the local store.
        super.onException(e);
        Log.e(StudyProgressUploadTask.class.getSimpleName(), "upload progress error: " + e.getMessage());
        e.printStackTrace();
    }

    private ProgressRequestEntry uploadBySource() throws Exception {
        // Saving happens before the request, so the progress survives if posting throws.
        studyProgress.save();
        return ResourceService.postStudyProgress(studyProgress, videoRecord);
    }
}
