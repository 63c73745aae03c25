/*
 * Dispatches resume, pause, delete and progress queries for stored downloads according to each
 * item's resource type. Document and video items are handled by the shared DownloadManagerPro,
 * keyed by download id. Exam and paper items go through exercise download controllers, or for
 * progress through the current/total pair kept in the item's extra info, and are left alone on
 * pause and delete. Each entry point converts the item's type with ResourceType.valueOf before
 * switching.
 */
package com.nd.hy.android.educloud.view.download;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.module.exercise.download.DownloadController;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;

import java.io.File;
import java.io.IOException;

public class DownloaderOperationHelper {
    /**
     * 根据DownloadInfo获取BytesAndStatus
     */
    public static DownloadBytesAndStatusWapper getBytesAndStatus(DownloadInfo downloadInfo) {
        DownloadBytesAndStatusWapper bytesAndStatus = null;
        ResourceType resourceType = ResourceType.valueOf(downloadInfo.getResourceType());
        switch (resourceType) {
            case DOCUMENT:
            case VIDEO:
                bytesAndStatus = getDownloadManager().getBytesAndStatus(downloadInfo.getDownloadId());
                break;
            case EXAM:
            case PAPER:
                return generateDownloadStatus(downloadInfo);
            default:
                Ln.e("resource type not matched");
                break;
        }
        return bytesAndStatus;
    }

    /* 生成下载状态 */
    private static DownloadBytesAndStatusWapper generateDownloadStatus(DownloadInfo downloadInfo) {
        // Example: extra info "4/10" gives 4 downloaded of 10 in total with the stored status;
        // null extra info gives 0 of 0.
        int[] extraInfo = ExerciseDownloadInfoParser.parseExtraInfo(downloadInfo.getExtraInfo());
        if (extraInfo != null) {
            return new DownloadBytesAndStatusWapper(extraInfo[0], extraInfo[1], downloadInfo.getDownloadStatus());
        }
        return new DownloadBytesAndStatusWapper(0, 0, downloadInfo.getDownloadStatus());
    }

    /**
     * <p>
     * 恢复下载
     * </p>
     *
     * @param downloadInfo 所有项目
     */
    public static void resumeDownloader(DownloadInfo... downloadInfo) {
        if (checkDownloadInfos(downloadInfo)) {
            return;
        }

        for (DownloadInfo info : downloadInfo) {
            ResourceType resourceType = ResourceType.valueOf(info.getResourceType());
            switch (resourceType) {
                case DOCUMENT:
                    getDownloadManager().resumeDownload(info.getDownloadId());
                    break;
                case VIDEO:
                    getDownloadManager().resumeDownload(info.getDownloadId());
                    break;
                case PAPER:
                case EXAM:
                    findControllerByDownloadInfo(info).start(AppContextUtil.getContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>
     * 暂停下载
     * </p>
     *
     * @param downloadInfo 所有项目
     */
    public static void pauseDownloader(DownloadInfo... downloadInfo) {
        if (checkDownloadInfos(downloadInfo)) {
            return;
        }

        for (DownloadInfo info : downloadInfo) {
            ResourceType resourceType = ResourceType.valueOf(info.getResourceType());
            switch (resourceType) {
                case DOCUMENT:
                case VIDEO:
                    getDownloadManager().pauseDownload(info.getDownloadId());
                    break;
                case PAPER:
                case EXAM:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>
     * 删除下载项
     * </p>
     *
     * @param downloadInfo 所有项目
     */
    public static void deleteDownloader(DownloadInfo... downloadInfo) {
        if (checkDownloadInfos(downloadInfo)) {
            return;
        }
        for (DownloadInfo info : downloadInfo) {
            ResourceType resourceType = ResourceType.valueOf(info.getResourceType());
            switch (resourceType) {
                case DOCUMENT:
                case VIDEO:
                    // Unzipped content sits in a sibling directory named by the data path plus
                    // -unzip. It is removed before the download entry, and an IOException there is
                    // only printed, so the entry is still deleted.
                    String absolutePath = getDownloadManager().getDataPath(info.getDownloadId());
                    try {
                        del(absolutePath + "-unzip");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    getDownloadManager().deleteDownload(info.getDownloadId());
                    break;
                case PAPER:
                case EXAM:
                    break;
                default:
                    break;
            }
        }

    }

    private static DownloadController findControllerByDownloadInfo(DownloadInfo info) {
        return findControllerByDownloadInfo(info, true);
    }

    /**
     * Looks up the exercise controller under the course and catalog ids. When none exists and
     * execute is true, a new exercise download is started through ResourceService and its
     * controller is returned instead; with execute false the NO_CONTROLLER marker comes back as
     * is.
     */
    private static DownloadController findControllerByDownloadInfo(DownloadInfo info, boolean execute) {
        DownloadController task = ExerciseDownloadManager.findDownloadTask(
                "0", info.getCourseId(), info.getCatalogId());
        // 没有下载任务，尝试重新投入;
        if (execute && task == DownloadController.NO_CONTROLLER) {
            return ResourceService.executeDownloadExercise(
                    AppContextUtil.getContext(), info, info.getCourseId(), info.getCatalogId());
        }
        return task;
    }

    /**
     * 获取下载管理器
     */
    private static DownloadManagerPro getDownloadManager() {
        return DownloadManagerPro.getInstance(AppContextUtil.getContext());
    }

    /**
     * 删除某个指定路径下的文件夹或文件
     */
    public static void del(String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length == 0) {
                file.delete();
            } else {
                File delFile[] = file.listFiles();
                int i = file.listFiles().length;
                for (int j = 0; j < i; j++) {
                    if (delFile[j].isDirectory()) {
                        del(delFile[j].getAbsolutePath());
                    }
                    delFile[j].delete();
                }
                file.delete();
            }
        }
    }

    /**
     * True only for a null array, which makes the callers return without doing anything.
     */
    private static boolean checkDownloadInfos(DownloadInfo[] downloadInfo) {
        return downloadInfo == null;
    }

}
