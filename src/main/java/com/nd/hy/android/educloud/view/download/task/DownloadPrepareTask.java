/*
 * Makes one download ready to be stored: it fills in the DownloadInfo's URL (and quality, for
 * video) from ResourceService, off the main thread. Videos also fetch their linked exercises and,
 * when present, queue the page images of their linked document; documents take the first of their
 * URLs. On success the info is inserted through DownloadInfoDBTask, and either way the end
 * callback is called after a 500 ms delay with true or false. Any BizException thrown while
 * preparing is what leads to the false result.
 */
package com.nd.hy.android.educloud.view.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.HasDownloadTaskCache;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.DocInfoEntry;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.model.VideoUrlInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ResourceService;
import com.nd.hy.android.educloud.util.image.AsyncImgLoadThread;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.download.VideoExerciseDownloader;

import java.util.List;

/**
 * 下载插入数据库
 */
public class DownloadPrepareTask extends SafeAsyncTask<Void> {

    private Context mContext;

    private DownloadInfo downloadInfo;
    private DownloadPrepareTaskEnd taskEndCallback;
    /**
     * True only through the resume constructor; it changes how the video file is chosen and stops
     * the chosen file name and type from being written back.
     */
    private boolean resumeDownload = false;

    public DownloadPrepareTask(Context context, DownloadInfo downloadInfo) {
        mContext = context.getApplicationContext();
        this.downloadInfo = downloadInfo;
    }

    /**
     * 恢复下载
     *
     * @param context
     * @param downloadInfo
     * @param resumeDownload
     */
    public DownloadPrepareTask(Context context, DownloadInfo downloadInfo, boolean resumeDownload) {
        mContext = context.getApplicationContext();
        this.downloadInfo = downloadInfo;
        this.resumeDownload = resumeDownload;
    }

    public void setTaskEndCallback(DownloadPrepareTaskEnd taskEndCallback) {
        this.taskEndCallback = taskEndCallback;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Only VIDEO and DOCUMENT do any work; other types fall through and still count as success,
     * leaving the info without a URL.
     */
    @Override
    public Void call() throws Exception {
        String courseId = downloadInfo.getCourseId();
        String resourceId = downloadInfo.getResourceId();
        ResourceType resourceType = ResourceType.valueOf(downloadInfo.getResourceType());
        switch (resourceType) {
            case VIDEO:
                prepareVideo(courseId, resourceId);
                break;

            case DOCUMENT:
                prepareDoc(courseId, resourceId);
                break;

        }
        return null;
    }

    /**
     * Throws BizException when no video file can be chosen, when the file gives no URL from the
     * host list, or when the exercise download fails. Document image loading failures do not fail
     * the task.
     */
    private void prepareVideo(String courseId, String resourceId) throws BizException {

        VideoInfoWrapper videoInfo = ResourceService.getVideoUrl(courseId, resourceId);

        VideoInfoWrapper.FileSerial videoFileSerial = null;
        VideoUrlInfo videoUrlInfo = null;
        // When resuming, the file is first looked up with no previous URL info; if that finds
        // nothing, the lookup below is tried.
        if (resumeDownload && videoInfo != null) {
            videoFileSerial = videoInfo.getVideoFileInfo(Config.VIDEO_QUALITY, null);
            if (videoFileSerial != null) {
                videoUrlInfo = new VideoUrlInfo();
                videoUrlInfo.setFileName(videoFileSerial.fileName);
                videoUrlInfo.setVideoType(videoFileSerial.videoType);
                videoUrlInfo.setVideoId(videoInfo.videoId);
            }
        }

        if (videoFileSerial == null && videoInfo != null) {
            videoFileSerial = videoInfo.getVideoFileInfo(Config.VIDEO_QUALITY, videoUrlInfo);
        }

        if (videoFileSerial == null) {
            throw new BizException(AppContextUtil.getString(R.string.download_resource_not_found));
        }

        // For a new download, the chosen file name and type are recorded on the video info.
        if (!resumeDownload) {
            videoInfo.updateVideoFileTypeAndName(videoFileSerial.fileName, videoFileSerial.videoType);
        }

        String fileName = videoFileSerial.getUrl(videoInfo.hostList);
        if (fileName == null) {
            throw new BizException(AppContextUtil.getString(R.string.download_resource_url_invalid));
        }
        downloadInfo.setQuality(String.valueOf(videoFileSerial.quality));

        downloadInfo.setDownloadUrl(fileName);
        HasDownloadTaskCache.setFlag(true);

        // Images are fetched only when the video links a real document: the id is not null and not
        // "0", and there is at least one time span.
        if (videoInfo.getDocumentId() != null && videoInfo.getDocumentId().equals("0") == false
            && videoInfo.documentTimeSpanList != null && videoInfo.documentTimeSpanList.size() > 0) {
            //下载视频文档
            downloadVideoImgDocuument(videoInfo);
        }

        boolean isOk = downloadVideoExercise(courseId, videoInfo.getAllQuestionIds());
        if (!isOk) {
            throw new BizException(AppContextUtil.getString(R.string.download_video_excercise_failed));
        }
    }

    /***
     * 下载视频习题
     *
     * @param courseId
     * @param allQuestionIds
     * @return
     */
    private boolean downloadVideoExercise(String courseId, List<Integer> allQuestionIds) {
        NdExerciseCondition condition = new NdExerciseCondition();
        condition.setHost(Config.RAW_API);
        condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        condition.setProjectId(Config.APP_ID);
        condition.setPlatCode(Config.PLAT_CODE);
        condition.setCourseId(courseId);
        VideoExerciseDownloader downloader = new VideoExerciseDownloader(condition);
        return downloader.execute(allQuestionIds);
    }

    /***
     * 下载视频文档
     *
     * @param videoInfo
     */
    private void downloadVideoImgDocuument(VideoInfoWrapper videoInfo) {
        System.out.println("downloadVideoImgDocuument");

        // A failed or empty document lookup is printed and the method returns, so the video
        // download goes on without page images. An empty file list is only logged.
        DocInfoEntry docInfoEntry = null;
        try {
            docInfoEntry = ResourceService.getDocUrl(downloadInfo.getCourseId(),
                                                     videoInfo.getDocumentId());
            if (docInfoEntry == null || docInfoEntry.files == null) {
                throw new BizException("file is null, documentId = " + videoInfo.getDocumentId());
            }
            if (docInfoEntry.files.isEmpty()) {
                Log.e("DownloadPrepareTask",
                      "file is empty, " + "documentId = " + videoInfo.getDocumentId());
            }
        } catch (BizException e) {
            e.printStackTrace();
            return;
        }
        docInfoEntry.update(docInfoEntry);

        String saveFileRoot = docInfoEntry.getImageUrl() + "/";
        // Looper.prepare throws when this thread already has a looper, as it may on a reused pool
        // thread; catching it lets later calls carry on.
        try {
            Looper.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncImgLoadThread docImgDownThread =
                new AsyncImgLoadThread(AppContextUtil.getContext()).setOnlyDownload(true)
                                                                   .setStopInsteadOfWait(true);
        // One image per time span: with a root of "R/" and page 3 the URL is "R/3.jpg".
        for (VideoInfoWrapper.LinkDocumentTimeSpan documentTimeSpan : videoInfo.documentTimeSpanList) {
            int pageNumber = documentTimeSpan.pageNumber;
            String downLoadUrl = saveFileRoot + pageNumber + ".jpg";
            docImgDownThread.pushTask(new AsyncImgLoadThread.Task(downLoadUrl));
        }
        // The loader thread is handed to subscribers of "downalodCourseImg" along with the queued
        // tasks.
        EventBus.postEvent("downalodCourseImg", docImgDownThread);
    }

    /**
     * Throws when there is no document info or no URL; only the first URL is used as the download
     * address.
     */
    private void prepareDoc(String courseId, String resourceId) throws BizException {
        DocInfoEntry docInfoEntry = ResourceService.getDocUrl(courseId, resourceId);
        if (docInfoEntry == null) {
            throw new BizException(AppContextUtil.getString(R.string.download_resource_type_error));
        }

        List<String> needToDownload = docInfoEntry.getUrl();
        if (needToDownload == null || needToDownload.size() <= 0) {
            throw new BizException(AppContextUtil.getString(R.string.download_resource_url_error));
        }

        downloadInfo.setDownloadUrl(needToDownload.get(0));
        HasDownloadTaskCache.setFlag(true);
    }

    /**
     * The record is inserted by a separate background task; the callback is posted with a 500 ms
     * delay on a Handler bound to the current thread's looper.
     */
    @Override protected void onSuccess(Void aVoid) throws Exception {
        super.onSuccess(aVoid);

        // 插入数据库
        new DownloadInfoDBTask(DownloadInfoDBTask.Operation.INSERT, downloadInfo).execute();

        if (taskEndCallback != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskEndCallback.onDone(true, DownloadPrepareTask.this);
                }
            }, 500);
        }
    }

    /**
     * Failure reaches the callback with false after the same delay; ResourceDownloadExecutor uses
     * it to mark the status ERROR.
     */
    @Override protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        if (taskEndCallback != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskEndCallback.onDone(false, DownloadPrepareTask.this);
                }
            }, 500);
        }
    }

    public interface DownloadPrepareTaskEnd {
        // true 下载任务插入完成， false下载任务插入失败
        void onDone(boolean status, DownloadPrepareTask info);
    }
}
