/*
 * Refreshes the in-memory download status of every known download from the downloader's records,
 * on a background pool. For each DownloadInfo from the reader it fetches downloaded bytes, total
 * bytes and status, works out a state, a percentage and a size, and writes a new
 * StudyResDownloadStatus through the writer. One "onCatalogStatusChanged" event is posted after
 * the whole pass.
 */
package com.nd.hy.android.educloud.view.download.task;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.base.AppThreadPools;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.view.course.util.StudyResDownloadStatus;
import com.nd.hy.android.educloud.view.download.DownloaderOperationHelper;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusReader;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusWriter;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;

/**
 * 读取数据库状态信息
 */
public class CatchDownloadStatusTask extends SafeAsyncTask {

    private final ResourceStatusReader reader;

    private final ResourceStatusWriter writer;

    public CatchDownloadStatusTask(ResourceStatusReader reader, ResourceStatusWriter writer) {
        // 使用后台线程池
        super(AppThreadPools.BACKGROUND_OPERATION_POOLS);
        this.reader = reader;
        this.writer = writer;
    }

    @Override public Object call() throws Exception {
        // Infos with no downloader record are skipped, so their stored status is left as it was.
        for (DownloadInfo info : reader.getDownloadInfoCollection()) {

            DownloadBytesAndStatusWapper dbsw = DownloaderOperationHelper.getBytesAndStatus(info);

            if (dbsw == null) {
                continue;
            }

            long downloadBytes = dbsw.getDownloadBytes();
            long totalBytes = dbsw.getTotalBytes();
            int downloadStatus = dbsw.getDownloadStatus();
            StudyResDownloadStatus status = new StudyResDownloadStatus();

            StudyResDownloadStatus.State state = StudyResDownloadStatus.stateOf(downloadStatus);

            // When the downloader reports no download yet, a state already stored other than
            // NO_YET is kept, so a task that execute has marked DOING is not reset before the
            // downloader has picked it up.
            if (state == StudyResDownloadStatus.State.NO_YET) {

                StudyResDownloadStatus resDownloadStatus = reader.getDownloadStatus(info.getCourseId(),
                                                                                    info.getResourceTypeEnum(),
                                                                                    info.getResourceId());

                if (resDownloadStatus != null
                        && resDownloadStatus.getState() != StudyResDownloadStatus.State.NO_YET) {
                    state = resDownloadStatus.getState();
                }

            }

            status.setState(state);

            // Percent is whole-number progress: 512 of 2048 bytes gives 25. A total of zero gives
            // 0 instead of dividing by zero.
            int per = (totalBytes == 0) ? 0 : (int) (downloadBytes * 100 / totalBytes);
            status.setPer(per);

            // A negative total is stored as size 0; the percentage above is worked out before this
            // clamp.
            totalBytes = totalBytes < 0 ? 0 : totalBytes;
            status.setSize(totalBytes);

            writer.putDownloadStatus(info.getCourseId(), info.getResourceTypeEnum(), info.getResourceId(), status);
        }

        EventBus.postEvent("onCatalogStatusChanged");
        return null;
    }
}
