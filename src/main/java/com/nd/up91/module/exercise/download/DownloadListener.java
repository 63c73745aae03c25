package com.nd.up91.module.exercise.download;

/**
 * 试卷下载的进度与结果
 */
public interface DownloadListener {

    /** 已下载 current 道题, 共 total 道 */
    void onProgress(int current, int total);

    void onDownloadSuccess(int count);

    void onDownloadFail(String message);

    /** 任务结束, success 为是否全部下载成功 */
    void onTaskFinish(boolean success);
}
