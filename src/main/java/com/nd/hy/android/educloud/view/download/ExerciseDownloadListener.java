/*
 * Records exercise download events on a DownloadInfo and saves it with a database update task.
 * Progress and success store the current/total pair as extra info, while failure and task
 * completion set only the status. Running progress is throttled, so the database is written at
 * most about every two seconds while downloading.
 */
package com.nd.hy.android.educloud.view.download;

import android.app.DownloadManager;

import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.download.task.DownloadInfoDBTask;
import com.nd.up91.module.exercise.download.DownloadListener;

public class ExerciseDownloadListener implements DownloadListener {
    /** 未开始下载 */
    private static final int STATUS_NONE = 0;
    /** 下载失败 */
    private static final int STATUS_FAIL = 1;
    /** 正在下载 */
    private static final int STATUS_DOING = 2;
    /** 下载完成 */
    private static final int STATUS_SUCCESS = 3;

    private DownloadInfo downloadInfo;

    private long lastUpdateTime;

    public ExerciseDownloadListener(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onProgress(int progress, int count) {
        updateProgress(progress, count, STATUS_DOING);
    }

    @Override
    public void onDownloadFail(String status) {
        downloadInfo.setDownloadStatus(DownloadManager.STATUS_FAILED);
        updateDB();
    }

    @Override
    public void onDownloadSuccess(int totalSize) {
        updateProgress(totalSize, totalSize, STATUS_SUCCESS);
    }

    @Override
    public void onTaskFinish(boolean success) {
        if (success) {
            downloadInfo.setDownloadStatus(4);
            updateDB();
        }
    }

    /**
     * Example: lastUpdateTime starts at 0, so the first progress call always writes. If it ran at
     * 1000 ms, a call at 2500 ms is skipped and one at 3001 ms writes. Success bypasses the check
     * and resets the timer.
     */
    private void updateProgress(int progress, int count, int status) {
        long time = System.currentTimeMillis();
        // 下载中的进度最多每两秒写一次数据库
        if (status != STATUS_DOING || time > lastUpdateTime + 2000L) {
            this.lastUpdateTime = time;
            switch (status) {
                case STATUS_DOING:
                    downloadInfo.setExtraInfo(ExerciseDownloadInfoParser.genExtraInfo(progress, count));
                    downloadInfo.setDownloadStatus(DownloadManager.STATUS_RUNNING);
                    updateDB();
                    break;
                case STATUS_SUCCESS:
                    downloadInfo.setExtraInfo(ExerciseDownloadInfoParser.genExtraInfo(progress, count));
                    downloadInfo.setIsFinished(true);
                    downloadInfo.setDownloadStatus(DownloadManager.STATUS_SUCCESSFUL);
                    updateDB();
                    break;
            }
        }
    }

    /**
     * Each call submits a new update task carrying the same DownloadInfo instance that this
     * listener keeps changing.
     */
    private void updateDB() {
        new DownloadInfoDBTask(DownloadInfoDBTask.Operation.UPDATE, downloadInfo).execute();
    }
}
