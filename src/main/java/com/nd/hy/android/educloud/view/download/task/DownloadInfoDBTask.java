/*
 * Runs a database operation on a list of DownloadInfo records on the background pool. The
 * constructor collects the given records and the chosen operation; call passes both to
 * ResourceService.getResource. With no SD card it shows a toast, drops the matching prepare tasks
 * from ResourceDownloadExecutor and touches no data.
 */
package com.nd.hy.android.educloud.view.download.task;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.AppThreadPools;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.sdcard.SdCardStatus;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 插入，更新下载任务数据库异步操作
 */
public class DownloadInfoDBTask extends SafeAsyncTask<Void>{

    public enum Operation {INSERT, UPDATE, DELETE, QUERY};

    private List<DownloadInfo> mDownloadInfos = new ArrayList<>();

    /**
     * Defaults to INSERT, but the constructor always sets the value passed in.
     */
    private Operation mOperation = Operation.INSERT;

    public DownloadInfoDBTask(Operation operation, DownloadInfo... downloadInfos) {
        // 使用后台线程池
        super(AppThreadPools.BACKGROUND_OPERATION_POOLS);
        this.mOperation = operation;
        for (DownloadInfo info : downloadInfos) {
            mDownloadInfos.add(info);
        }
    }

    @Override public Void call() throws Exception {
        if(!SdCardStatus.hasSdCard()) {
            ToastUtil.toast(AppContextUtil.getString(R.string.sdcard_unmounted));
            // Removing the tasks lets the same resources be queued again later, since
            // checkTaskExist would otherwise still find them.
            ResourceDownloadExecutor.removeTask(mDownloadInfos);
            return null;
        }
        ResourceService.getResource(mOperation, mDownloadInfos);
        return null;
    }
}
