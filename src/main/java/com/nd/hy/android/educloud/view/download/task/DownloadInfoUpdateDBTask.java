/*
 * Holds a context, a download id and a flag telling whether that download finished (true) or
 * failed (false) for a task run in the background.
 */
package com.nd.hy.android.educloud.view.download.task;

import android.content.Context;

import com.nd.hy.android.commons.util.SafeAsyncTask;

/**
 * 下载成功/失败更新下载对象
 */
public class DownloadInfoUpdateDBTask extends SafeAsyncTask<Void>{

    private Context context;
    private long downloadId;
    private boolean isDownloadedSuc;

    /**
     *
     * @param context
     * @param downloadId
     * @param status true代表下载完成,false代表下载失败
     */
    public DownloadInfoUpdateDBTask(Context context,long downloadId,boolean status) {
        this.context = context;
        this.downloadId = downloadId;
        this.isDownloadedSuc = status;
    }

    @Override public Void call() throws Exception {
        return null;
    }
}
