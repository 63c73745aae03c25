/*
 * Talks to the business API for course resources and keeps the results in the local ActiveAndroid
 * database. postStudyProgress posts play or reading progress, using encrypt for the video verify
 * string. getVideoUrl fetches playable files and trims them by quality and Android version through
 * filterFileType, and getDocUrl fetches document info. getResource applies insert, delete or
 * update batches of DownloadInfo rows in one transaction, starting file downloads itself or
 * handing papers and exams to executeDownloadExercise. Each API entry is checked with
 * throwExceptionIfError before its data is used.
 */
package com.nd.hy.android.educloud.service.biz;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.AllowMobileNetDownloadCache;
import com.nd.hy.android.educloud.cache.HasDownloadTaskCache;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.DocInfoEntry;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.LastStudyResource;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.StudyProgress;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.model.VideoRecord;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.image.AsyncImgLoadThread;
import com.nd.hy.android.educloud.util.sdcard.SdCardStatus;
import com.nd.hy.android.educloud.view.download.ExerciseDownloadListener;
import com.nd.hy.android.educloud.view.download.task.DownloadInfoDBTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.downloadcenter.provider.DownloadStopedException;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.module.exercise.download.DownloadController;

import java.util.ArrayList;
import java.util.List;

public class ResourceService extends EduCloudService {

    /**
     * Video progress is posted with a verify string built from the ids and play positions. Any
     * other resource type is posted as a document, with the page left and the seconds spent on it
     * (the duration DocCtrlBarPlugin counts). An error entry is
     * thrown as BizException.
     */
    public static ProgressRequestEntry postStudyProgress(StudyProgress studyProgress, String reqId) throws BizException {

        // All ids and positions are turned into strings here. Only the video branch uses the
        // positions, and only the document branch uses endPage and duration.
        String projectId = studyProgress.getCourseId();
        String resId = studyProgress.getBaseResourceId() + "";
        String startPosition = studyProgress.getStartPlayPosition() + "";
        String currentPosition = studyProgress.getCurPlayPosition() + "";
        int endPage = studyProgress.getCurrentPage();
        int duration = studyProgress.getDuration();


        ProgressRequestEntry progressEntry;

        if (studyProgress.getBaseResourceType() == ResourceType.VIDEO.getCode()) { //视频资源
            int playId = studyProgress.getPlayId();
            boolean isNewPlayId = studyProgress.isNewPlay();
            // The verify string is built only for video; reqId is also passed only to the video
            // call.
            String verify = encrypt(resId, projectId, startPosition, currentPosition);
            progressEntry = getBizApi().postVideoProgress(Config.APP_ID, projectId, resId, verify, true, reqId, 1, AndroidUtil.getVerName(AppContextUtil.getContext()));
        } else { //文档资源
            progressEntry = getBizApi().postDocProgress(Config.APP_ID, projectId, resId, true, 1, AndroidUtil.getVerName(AppContextUtil.getContext()), endPage, duration);// 文档资料
        }
        progressEntry.throwExceptionIfError();
        return progressEntry;
    }

    /**
     * Builds "v<resId>u<projectId>i<start>c<cur>" and appends the last character of the decimal
     * sum of the four values. Example: resId 12, projectId 3, start 0 and current 45 give
     * "v12u3i0c45"; their sum is 60, which adds "0", so the result is "v12u3i0c450". Each value
     * must parse as an int or parseInt throws NumberFormatException. The sum is plain int addition
     * and wraps on overflow, and for a negative sum such as -5 the last character is "5".
     */
    private static String encrypt(String resId, String projectId, String startPosition, String curPosition) {
        StringBuilder verifySB = new StringBuilder().append("v").append(resId).append("u").append(projectId)
                .append("i").append(startPosition).append("c").append(curPosition);
        String sum = String.valueOf(Integer.parseInt(resId) + Integer.parseInt(projectId) +
                Integer.parseInt(String.valueOf(startPosition)) + Integer.parseInt(String.valueOf(curPosition)));
        // A one-character sum such as "7" is kept whole; a longer one keeps only its last
        // character.
        sum = sum.length() > 1 ? sum.substring(sum.length() - 1, sum.length()) : sum;
        verifySB.append(sum);
        return verifySB.toString();
    }
    /**
     * Fetches a video's playable files, keeps only those this device can use, stamps the ids on
     * the result and passes it to its own update before returning it. A failing API call is
     * rethrown as BizException carrying only the message, an error entry is thrown by
     * throwExceptionIfError, and an entry with no data returns null.
     */
    public static VideoInfoWrapper getVideoUrl(String projectId, String videoId) throws BizException {
        BaseEntry<VideoInfoWrapper> videoInfoEntry;
        try {
            videoInfoEntry = getBizApi().getVideoUrl(Config.APP_ID, projectId, videoId);
        } catch (Exception e) {
            throw new BizException(e.getMessage());
        }

        videoInfoEntry.throwExceptionIfError();
        VideoInfoWrapper videoInfo = videoInfoEntry.getData();
        if (videoInfo == null) return null;
        List<VideoInfoWrapper.FileSerial> tempFileList = new ArrayList<VideoInfoWrapper.FileSerial>();
        // Quality-0 files that are not mp3 are inserted at index 0, so they lead the list, and
        // among several of them the later one comes first. Every other file is appended only if
        // its extension suits the device. Example on Android 10: [q0 "a", q1 "b.f4v", q1 "c.mp4"]
        // becomes [a, c.mp4], and a further q0 "d" would make it [d, a, c.mp4].
        for (VideoInfoWrapper.FileSerial fileSerial : videoInfo.fileList) {
            if (fileSerial.quality == 0) {
                if (!fileSerial.videoType.equals("mp3")) {
                    tempFileList.add(0, fileSerial);
                } else {
                    filterFileType(tempFileList, fileSerial);
                }
            } else {
                filterFileType(tempFileList, fileSerial);
            }
        }
        videoInfo.fileList = tempFileList;
        videoInfo.videoId = videoId;
        videoInfo.courseId = projectId;
        videoInfo.setProjectId(Config.APP_ID);
        videoInfo.update(videoInfo);
        return videoInfo;
    }

    /**
     * Appends the file to the end of the list or drops it; quality-0 non-mp3 files never pass
     * through this check.
     */
    private static void filterFileType(List<VideoInfoWrapper.FileSerial> tempFileList, VideoInfoWrapper.FileSerial fileSerial) {
        /*android 10及以上的设备只处理mp4格式的视频文件，其余设备只处理f4v格式*/
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (fileSerial.fileName.endsWith(".mp4")) {
                tempFileList.add(fileSerial);
            }
        } else {
            if (fileSerial.fileName.endsWith(".f4v")) {
                tempFileList.add(fileSerial);
            }
        }
    }

    /**
     * Follows the same flow as getVideoUrl for a document: API failures are wrapped, the entry is
     * checked for errors, and null is returned when there is no data. Otherwise the ids are
     * stamped and the entry is passed to its own update.
     */
    public static DocInfoEntry getDocUrl(String courseId, String docId) throws BizException {
        BaseEntry<DocInfoEntry> docInfoEntry;
        try {
            docInfoEntry = getBizApi().getDocUrl(Config.APP_ID, courseId, docId);
        } catch (Exception e) {
            throw new BizException(e.getMessage());
        }

        docInfoEntry.throwExceptionIfError();
        DocInfoEntry docInfo = docInfoEntry.getData();
        if (docInfo == null) return null;
        docInfo.documentId = docId;
        docInfo.courseId = courseId;
        docInfo.setProjectId(Config.APP_ID);
        docInfo.update(docInfo);
        return docInfo;
    }

    /**
     * Applies one batch operation to DownloadInfo rows inside a single ActiveAndroid transaction.
     * setTransactionSuccessful is reached only if the whole switch finishes, and endTransaction in
     * finally then commits. If any step throws, the transaction ends without being marked
     * successful, so its database writes are rolled back and the exception reaches the caller.
     */
    public static Boolean getResource(DownloadInfoDBTask.Operation operation, List<DownloadInfo> downloadInfoList) throws BizException, DownloadStopedException {

        if (downloadInfoList.size() < 0) {
            Log.e("piggy", "downloadInfoSize < 0");
            return false;
        }

        ActiveAndroid.beginTransaction();
        try {
        switch (operation) {
            case INSERT:
                // Rows are stamped with the signed-in user and the app project before any download
                // starts. This way, saved rows carry the same userId and projectId values that the
                // DELETE criteria match on.
                List<DownloadInfo> lDownloadInfo = new ArrayList<>();
                for (DownloadInfo info : downloadInfoList) {
                    info.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
                    info.setProjectId(Config.APP_ID);
                    lDownloadInfo.add(info);
                }

                for (DownloadInfo info : lDownloadInfo) {
                    //设置不同资源的下载
                    ResourceType resourceType = ResourceType.valueOf(info.getResourceType());
                    String catalogId = info.getCatalogId();
                    String courseId = info.getCourseId();
                    switch (resourceType) {
                        case DOCUMENT:
                        case VIDEO:
                            // Documents and videos go to the download manager, saved in the
                            // default SD-card cache directory under a file name derived from the
                            // title. The argument before the title is 1 when the mobile-network
                            // download setting is unchecked and 0 when it is checked. The returned
                            // id is stored on the row.
                            long downloadId = DownloadManagerPro.getInstance(AppContextUtil.getContext()).createAndStartDownload(info.downloadUrl, SdCardStatus.getDefaulstCacheDirInSdCard(),
                                    AsyncImgLoadThread.getFileName(info.getTitle()), false, !AllowMobileNetDownloadCache.isChecked() ? 1 : 0, info.getTitle(), true);
                            info.setDownloadId(downloadId);// 更新DB
                            break;
                        case PAPER:
                        case EXAM:
                            // Papers and exams are fetched by the exercise module instead, so they
                            // get no download id here.
                            executeDownloadExercise(AppContextUtil.getContext(), info, courseId, catalogId);
                            break;
                        default:
                    }
                    info.save();
                }
                break;
            case DELETE:
                for (DownloadInfo info : downloadInfoList) {
                    // Rows are matched on the entry's user id, selection id, resource id and type,
                    // plus the app project. Every stored row with those values is removed, not
                    // just one.
                    ProviderCriteria criteria = new ProviderCriteria()
                            .addEq("userId", info.getUserId())
                            .addEq("selectionId", info.getSelectionId())
                            .addEq("resourceId", info.getResourceId())
                            .addEq("resourceType", info.getResourceType())
                            .addEq("projectId", Config.APP_ID);
                    new Delete().from(DownloadInfo.class).where(criteria.getWhereClause(),
                            criteria.getWhereParams()).execute();
                }
                break;
            case UPDATE:
                for (DownloadInfo info : downloadInfoList) {
                    // UPDATE saves the entries as given, without stamping user or project.
                    info.save();
                }
                break;
            default:
                break;
        }
        ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return null;
    }

    /**
     * Builds the exercise query from the API host, the user's token and id, the project, course,
     * catalog, parent title, resource id and the exercise type mapped from the resource type. It
     * then asks ExerciseManager for a download task that reports to an ExerciseDownloadListener
     * for this row.
     */
    public static DownloadController executeDownloadExercise(Context context, DownloadInfo downloadInfo,
                                                             String courseId, String catalogId) {
        NdExerciseCondition condition = new NdExerciseCondition();
        condition.setHost(Config.RAW_API);
        condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        condition.setProjectId(Config.APP_ID);
        condition.setCourseId(courseId);
        condition.setCatalogId(catalogId);
        condition.setCourseTitle(downloadInfo.getParentTitle());
        condition.setUnitId(downloadInfo.getResourceId());
        condition.setType(downloadInfo.getResourceTypeEnum().getExerciseType());

        DownloadController downloadController = ExerciseManager.createExerciseDownloadTask(null, courseId, catalogId,
                new NonDegreeExercise(condition), new ExerciseDownloadListener(downloadInfo));

        // When no task is created, nothing starts, the flag stays as it was and null is returned.
        // Otherwise the flag is set before the task starts.
        if (downloadController != null) {
            HasDownloadTaskCache.setFlag(true);
            downloadController.start(context);
        }
        return downloadController;
    }

    /**
     * 获取最后学习资源
     *
     * @param sectionId
     * @return
     * @throws BizException
     */
    public static LastStudyResource getLastStudyResource(int sectionId) throws BizException {
        // Returns the data as sent, which may be null; nothing is stored locally.
        BaseEntry<LastStudyResource> entry = getBizApi().getLastStudyResource(Config.APP_ID, sectionId, 1, 1, 1);
        entry.throwExceptionIfError();
        return entry.getData();
    }

    /**
     * 获取视频学习记录
     *
     * @param resourceId
     * @param recordId
     * @return
     * @throws BizException
     */
    public static String getVideoRecord(String resourceId, int recordId) throws BizException {
        BaseEntry<VideoRecord> entry = getBizApi().getVideoRecord(Config.APP_ID, resourceId, recordId);
        entry.throwExceptionIfError();

        // Returns null when the entry carries no record data.
        if (entry.getData() != null) {
            return entry.getData().getRecord();
        }
        return null;
    }
}
