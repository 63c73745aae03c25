/*
 * Decides how to open one course resource (video, document, exam or paper) and hands the request
 * to the UI as an EventBus event carrying a Bundle or a MediaData. One of two constructors fills
 * the state: either directly from known download values, or from a CatalogWrapper plus an optional
 * DownloadInfo whose status is then refreshed from DownloadManagerPro. open() is the entry point:
 * it checks for a network or a finished download, branches on the resource type, and for documents
 * reads a DocInfoEntry row to choose among image reader, HTML5, HTML pages or PDF. When the local
 * file is gone, the branches restart the old download or queue a new one, asking through a dialog
 * first on a non-Wi-Fi network without mobile download permission. A successful open is saved as a
 * StudyRecord.
 */
package com.nd.hy.android.educloud.view.resource.module;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.activeandroid.query.Select;
import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.DocInfoEntry;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.VideoInfoWrapper;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.course.module.ExerciseRequireImpl;
import com.nd.hy.android.educloud.view.course.util.StudyRecord;
import com.nd.hy.android.educloud.view.download.ResourceDownloadExecutor;
import com.nd.hy.android.educloud.view.download.task.DownloadInfoUpdateDBTask;
import com.nd.hy.android.educloud.view.resource.doc.DocumentInfo;
import com.nd.hy.android.educloud.view.resource.doc.PDFDownloadedOpenHelper;
import com.nd.hy.android.educloud.view.resource.doc.PageInfo;
import com.nd.hy.android.educloud.view.resource.reader.ReaderModule;
import com.nd.hy.android.educloud.view.resource.video.MediaData;
import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers may chain setStartWithMini and setOffline before calling open(), because those flags are
 * read only while opening.
 */
public class ResourceOpenExecutor {

    private Context mContext;
    private ResourceType mResourceType;
    private String mCourseId;
    private CatalogWrapper mWrapper;
    public int iResourceId;
    private String mResourceTitle;
    private long lDownloadId;
    private int iDownloadStatus;
    private boolean bHasDownloadStatus;
    /**
     * Decides between the non-fullscreen and fullscreen PDF reader for documents with metadata,
     * and is passed as "startWithMini" into the exercise bundle.
     */
    private boolean bStartWithMini = true;
    /**
     * Overwritten by the first constructor always and by the second only when a DownloadInfo is
     * given.
     */
    private String mQuality = String.valueOf(0);
    private String mUserId;
    public int iResourceType;
    private String mUnitResourceId;
    private String mParentTitle;
    private Course mCurrCourse;
    private String mTotalCount;
    private String mCatalogId;
    private boolean offline;
    /**
     * Backed by shared preferences under the same name as the key it is read with;
     * isAllowedMobileDownload treats a missing entry as false.
     */
    private SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<String, Boolean>(AppContextUtil.getContext(), "isAllowedDownloadingAtMobile", Boolean.class);
    public static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE = "isAllowedDownloadingAtMobile";
    /**
     * Set by isOnMobileNetwork just before a dialog is shown, and read by mOnClickListener to
     * choose between restarting the old download (true) and queueing a new one (false).
     */
    private boolean bIsRestarDownload = false;

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric resourceId. The status is
     * forced to STATUS_SUCCESSFUL and bHasDownloadStatus to true, so open() proceeds even offline.
     * A missing file is then handled as a deleted download, and the new-download fallback never
     * runs.
     */
    public ResourceOpenExecutor(Context context,
                                ResourceType resourceType,
                                String courseId,
                                String resourceId,
                                String unitResourceId,
                                String chapter,
                                String resourceTitle,
                                long downloadId,
                                String quality) {
        this.mContext = context;
        this.mCourseId = courseId;

        mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        this.iResourceId = Integer.valueOf(resourceId);
        mResourceType = resourceType;
        this.iResourceType = mResourceType.getCode();
        this.mResourceTitle = resourceTitle;
        this.mParentTitle = chapter;
        this.mUnitResourceId = unitResourceId;
        this.lDownloadId = downloadId;
        this.iDownloadStatus = DownloadManager.STATUS_SUCCESSFUL;
        this.mQuality = quality;
        bHasDownloadStatus = true;
    }

    /**
     * Only a non-null wrapper sets mResourceType, which the switch in open() needs. If info is
     * null, iDownloadStatus stays 0. That is not STATUS_SUCCESSFUL, so open() then requires a
     * network.
     */
    public ResourceOpenExecutor(Context context, String courseId, CatalogWrapper wrapper, DownloadInfo info, Course currCourse) {
        this.mCourseId = courseId;
        this.mWrapper = wrapper;
        this.mContext = context;
        this.mCurrCourse = currCourse;

        if (mWrapper != null) {
            mTotalCount = String.valueOf(wrapper.getResource().getTotalLength());
            mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());
            this.iResourceId = Integer.valueOf(mWrapper.getResourceId());
            mResourceType = wrapper.getResource().getResourceType();
            this.iResourceType = wrapper.getResource().getType();
            this.mResourceTitle = wrapper.getResourceTitle();
            this.mParentTitle = wrapper.getParentCatalogTitle();
            mCatalogId = wrapper.getCatalogId();
        }

        if (info != null) {
            this.iDownloadStatus = info.getDownloadStatus();
            // Replaces the stored status with the live one from the download manager when a record
            // exists.
            fixedDownloadStatus(info.getDownloadId());
            this.mQuality = info.getQuality();
        }
    }

    /**
     * A download id of 0 means no download and keeps the DownloadInfo status. bHasDownloadStatus
     * becomes true only when the manager returns a record for the id.
     */
    private void fixedDownloadStatus(long downloadId) {
        this.lDownloadId = downloadId;
        if (this.lDownloadId != 0) {
            DownloadBytesAndStatusWapper downloadNetBytesAndStatus = DownloadManagerPro.getInstance(mContext).getBytesAndStatus(lDownloadId);
            if (downloadNetBytesAndStatus != null) {
                bHasDownloadStatus = true;
                iDownloadStatus = downloadNetBytesAndStatus.getDownloadStatus();
            }
        }
    }

    public boolean open() {
        boolean openSuccessful = false;
        // Example: offline with a finished download passes this check; offline with status 0 shows
        // the no-connection toast and returns false.
        if (NetStateManager.onNet(false) || iDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            switch (mResourceType) {
                case VIDEO:
                    openSuccessful = startVideo();
                    break;
                case DOCUMENT:
                    // Document metadata is matched on course, document id and app id together;
                    // executeSingle yields null when no row matches.
                    ProviderCriteria providerCriteria = new ProviderCriteria()
                            .addEq("courseId", mCourseId)
                            .addEq("documentId", iResourceId)
                            .addEq("projectId", Config.APP_ID);
                    DocInfoEntry docInfoEntry = new
                            Select().from(DocInfoEntry.class).where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                            .executeSingle();

                    // The result of this call is not stored, so openSuccessful stays false here
                    // and no study record is written.
                    if (docInfoEntry == null) {
                        startPDF(true);
                    } else {
                        // The order of checks decides the viewer: image group first, then HTML5,
                        // then HTML resources, and otherwise PDF, mini or fullscreen according to
                        // bStartWithMini.
                        if (docInfoEntry.isImageGroup()) {
                            openSuccessful = startImageReader();
                        } else if (docInfoEntry.isHtml5()) {
                            openSuccessful = openHtml5();
                        } else if (docInfoEntry.hasHtmlRes()) {
                            openSuccessful = openHtml(docInfoEntry);
                        } else if (bStartWithMini) {
                            openSuccessful = startPDF(false);
                        } else {
                            openSuccessful = startPDF(true);
                        }
                    }
                    break;
                case EXAM:
                case PAPER:
                    // Exercises need a live network even when the branch was entered through a
                    // finished download status.
                    if (NetStateManager.onNet(false)) {
                        openSuccessful = startExercise();
                    } else {
                        ToastUtil.toast("请连网进行答题");
                    }
                    break;
                default:
                    SuperToast.create(mContext, AppContextUtil.getString(R.string.course_unsuppoted_resourse), 1).show();
                    break;
            }
        } else {
            SuperToast.create(mContext, mContext.getString(R.string.no_connection), 1).show();
        }

        //如果打开成功，保存学习记录
        if (openSuccessful) {
            StudyRecord.saveRecord(mUserId, mCourseId, new StudyRecord(mResourceTitle, String.valueOf(iResourceId)));
        }
        return openSuccessful;
    }

    public ResourceOpenExecutor setStartWithMini(boolean bStartWithMini) {
        this.bStartWithMini = bStartWithMini;
        return this;
    }

    public ResourceOpenExecutor setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }

    private boolean startPDFDefault() {
        return false;
    }

    /**
     * Always reports success, even when getHtmlUrls finds no HTML files and the URI list is empty.
     */
    private boolean openHtml(DocInfoEntry docInfoEntry) {

        ArrayList<CharSequence> uris = getHtmlUrls(docInfoEntry);

        Bundle bundle = new Bundle();

        bundle.putSerializable("pdf", genReaderInfo());
        bundle.putCharSequenceArrayList("Uri", uris);
        bundle.putString("resourceTitle", mResourceTitle);
        bundle.putString("courseId", mCourseId);
        bundle.putInt("resourceId", iResourceId);
        EventBus.postEvent("studyCourseOpenHtml", bundle);
        return true;
    }

    /**
     * Each file entry of type "html", compared without case, gives one URL: first host + type +
     * "/" + name, with no separator added after the host. Example: host "h/", type "html", name
     * "a.htm" gives "h/html/a.htm". An empty hosts list throws IndexOutOfBoundsException once an
     * html entry is found.
     */
    private ArrayList<CharSequence> getHtmlUrls(DocInfoEntry docInfoEntry) {
        ArrayList<CharSequence> uris = new ArrayList<CharSequence>();
        if (docInfoEntry != null) {
            for (DocInfoEntry.DocEntry doc : docInfoEntry.files) {
                if ("html".equalsIgnoreCase(doc.type)) {
                    for (CharSequence htmlName : doc.fileNames) {
                        String url = docInfoEntry.hosts.get(0) + doc.type + "/" + htmlName;
                        uris.add(url);
                    }
                }
            }
        }
        return uris;
    }

    /**
     * Opens only when the downloaded path exists and the status is successful. Otherwise, with a
     * known status: a non-successful status (still running or failed) returns false at once. A
     * finished download whose file is gone restarts immediately on Wi-Fi or with mobile
     * permission; otherwise the dialog's listener restarts it later. With no known status, a new
     * download is queued, but only when both mCurrCourse and mWrapper are set. Every fallback
     * returns false.
     */
    private boolean openHtml5() {
        String uri = DownloadManagerPro.getInstance(mContext).getDataPath(lDownloadId);
        // getDataPath may give null, which is checked before a File is built from it.
        boolean isExist = (uri != null) && new File(uri).exists();
        if (isExist && iDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("pdf", genReaderInfo());
            bundle.putString("Uri", uri);
            bundle.putString("resourceTitle", mResourceTitle);
            bundle.putString("courseId", mCourseId);
            bundle.putInt("resourceId", iResourceId);
            EventBus.postEvent("studyCourseOpenHtml5", bundle);
        } else {
            if (bHasDownloadStatus) {
                if (iDownloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                    return false;
                }
                if (!isOnMobileNetwork(true, mOnClickListener)) {
                    SuperToast.create(mContext, AppContextUtil.getString(R.string.course_resourse_deleted), 1).show();
                    restartDeletedDownloader();
                }
                return false;
            }

            // Short-circuit order matters: with no course or wrapper, isOnMobileNetwork is never
            // called, so no dialog appears.
            if (mCurrCourse != null && mWrapper != null && !isOnMobileNetwork(false, mOnClickListener)) {
                openPDFAfterDownload(mCourseId);
            }
            return false;
        }
        return true;
    }

    /**
     * Copies the executor's state into an exercise condition and always returns true. A null
     * mTotalCount counts as 0 rather than reaching Integer.parseInt.
     */
    private boolean startExercise() {
        NdExerciseCondition ndExerciseCondition = new NdExerciseCondition();
        ndExerciseCondition.setHost(Config.RAW_API);
        ndExerciseCondition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        ndExerciseCondition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        ndExerciseCondition.setProjectId(Config.APP_ID);
        ndExerciseCondition.setCourseId(mCourseId);
        ndExerciseCondition.setCourseTitle(mResourceTitle);
        ndExerciseCondition.setUnitId(iResourceId + "");
        ndExerciseCondition.setType(mResourceType.getExerciseType());
        ndExerciseCondition.setTotalCount(mTotalCount == null ? 0 : Integer.parseInt(mTotalCount));
        ndExerciseCondition.setCatalogId(mCatalogId);
        ndExerciseCondition.setParentTitle(mParentTitle);
        ndExerciseCondition.setRequire(new ExerciseRequireImpl(mCourseId));

        Bundle bundle = new Bundle();
        bundle.putSerializable("exerciseCondition", ndExerciseCondition);
        bundle.putBoolean("startWithMini", bStartWithMini);
        EventBus.postEvent("studyExerciseMini", bundle);
        return true;
    }


    /**
     * Follows the same open-or-download flow as openHtml5, but adds catalogId to the bundle and
     * posts the image reader event.
     */
    private boolean startImageReader() {
        String uri = DownloadManagerPro.getInstance(mContext).getDataPath(lDownloadId);
        boolean isExist = (uri != null) && new File(uri).exists();
        if (isExist && iDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("pdf", genReaderInfo());
            bundle.putString("Uri", uri);
            bundle.putString("courseId", mCourseId);
            bundle.putString("catalogId", mCatalogId);
            bundle.putString("resourceTitle", mResourceTitle);
            bundle.putInt("resourceId", iResourceId);
            EventBus.postEvent("studyCourseOpenReaderImage", bundle);
        } else {
            if (bHasDownloadStatus) {
                if (iDownloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                    return false;
                }
                if (!isOnMobileNetwork(true, mOnClickListener)) {
                    SuperToast.create(mContext, AppContextUtil.getString(R.string.course_resourse_deleted), 1).show();
                    restartDeletedDownloader();
                }
                return false;
            }

            if (mCurrCourse != null && mWrapper != null && !isOnMobileNetwork(false, mOnClickListener)) {
                openPDFAfterDownload(mCourseId);
            }
            return false;
        }
        return true;
    }

    /**
     * Turns the entry's URL list into pages numbered from 1; for example, three URLs become pages
     * 1, 2 and 3 in list order.
     */
    private DocumentInfo build(DocInfoEntry docInfoEntity) {

        List<String> url = docInfoEntity.getUrl();
        DocumentInfo info = new DocumentInfo();
        info.setName(mResourceTitle);
        for (int i = 0; i < url.size(); i++) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setUri(url.get(i));
            pageInfo.setPageNumber(i + 1);
            info.addPageInfo(pageInfo);
        }

        return info;
    }


    /**
     * Follows the same open-or-download flow as openHtml5. The fullscreen argument travels as
     * "full_screen" so one reader event serves both modes.
     */
    private boolean startPDF(boolean fullscreen) {
        String uri = DownloadManagerPro.getInstance(mContext).getDataPath(lDownloadId);

        boolean isExist = (uri != null) && new File(uri).exists();
        if (isExist && iDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pdf", genReaderInfo());
            bundle.putString("Uri", uri);
            bundle.putString("courseId", mCourseId);
            bundle.putString("catalogId", mCatalogId);
            bundle.putString("resourceTitle", mResourceTitle);
            bundle.putInt("resourceId", iResourceId);
            bundle.putBoolean("full_screen", fullscreen);
            EventBus.postEvent("studyCourseOpenReaderMini", bundle);
        } else {
            if (bHasDownloadStatus) {
                if (iDownloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                    return false;
                }
                if (!isOnMobileNetwork(true, mOnClickListener)) {
                    SuperToast.create(mContext, AppContextUtil.getString(R.string.course_resourse_deleted), 1).show();
                    restartDeletedDownloader();
                }
                return false;
            }

            if (mCurrCourse != null && mWrapper != null && !isOnMobileNetwork(false, mOnClickListener)) {
                openPDFAfterDownload(mCourseId);
            }
            return false;
        }
        return true;
    }

    /**
     * Marks the resource as being opened before queueing the download. Needs a non-null mWrapper,
     * which the listener path only reaches after a caller has checked it.
     */
    private void openPDFAfterDownload(String courseId) {
        PDFDownloadedOpenHelper.INSTANCE.inOpening(courseId, mWrapper.getResourceId());
        ResourceDownloadExecutor.getInstance().execute(courseId, mWrapper);
    }

    /**
     * Builds the reader DTO from title, course id and resource id, with "0" in the second and
     * fourth positions.
     */
    private ReaderModule.ReaderInfoDTO genReaderInfo() {
        return new ReaderModule.ReaderInfoDTO(this.mResourceTitle, "0", this.mCourseId, "0", String.valueOf(this.iResourceId));
    }


    /**
     * Runs when the user confirms the mobile download dialog. The flag is cleared before
     * restarting, so a later dialog defaults to a new download unless isOnMobileNetwork sets it
     * again.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!bIsRestarDownload) {
                openPDFAfterDownload(mCourseId);
            } else {
                bIsRestarDownload = false;
                restartDeletedDownloader();
            }
        }
    };

    /**
     * A finished download whose file exists plays locally, with its VideoInfoWrapper row looked up
     * by course, video id and app id. If that file is gone, the restart flow runs and the method
     * returns false. An unfinished download streams with a null local path, and the method returns
     * true even when it only shows the dialog and the user never confirms.
     */
    private boolean startVideo() {
        if (iDownloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            String dataPath = DownloadManagerPro.getInstance(mContext).getDataPath(lDownloadId);
            if (dataPath != null && new File(dataPath).exists()) {
                ProviderCriteria providerCriteria = new ProviderCriteria()
                        .addEq("courseId", mCourseId)
                        .addEq("videoId", String.valueOf(iResourceId))
                        .addEq("projectId", Config.APP_ID);
                VideoInfoWrapper videoInfoWrapper = new Select().from(VideoInfoWrapper.class).where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                    .executeSingle();

                move2Video(mCourseId, iResourceId, iResourceType, 0, 0, mResourceTitle, dataPath,
                        videoInfoWrapper);
                return true;
            } else {
                if (!isOnMobileNetwork(true, mOnClickListener)) {
                    SuperToast.create(mContext, AppContextUtil.getString(R.string.course_resourse_deleted), 1).show();
                    restartDeletedDownloader();
                }
                return false;
            }
        } else {
            // Uses its own listener here, so bIsRestarDownload is not changed and confirming plays
            // the stream instead of downloading.
            if (!NetStateManager.isWify() && !isAllowedMobileDownload()) {
                ModuleDialogHelper moduleDialogHelper = new ModuleDialogHelper(null, mCourseId);

                // The cast requires mContext to be a FragmentActivity; any other Context throws
                // ClassCastException.
                moduleDialogHelper.showMobileDownloadingDialog(((FragmentActivity) mContext)
                		.getSupportFragmentManager(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        move2Video(mCourseId,
                                iResourceId,
                                iResourceType,
                                0,
                                0,
                                mResourceTitle,
                                null, null);
                    }
                });
            } else {
                move2Video(mCourseId,
                        iResourceId,
                        iResourceType,
                        0,
                        0,
                        mResourceTitle,
                        null, null);
            }

            return true;
        }
    }

    /**
     * Updates the stored record for lDownloadId through DownloadInfoUpdateDBTask with false, then
     * asks the download manager to restart the same id.
     */
    private void restartDeletedDownloader() {
        new DownloadInfoUpdateDBTask(mContext, lDownloadId, false).execute();
        DownloadManagerPro.getInstance(mContext).restartDownload(lDownloadId);
    }

    /**
     * Chapter and section ids are always 0 from the callers shown, and the return value is never
     * used by them. A DocInfoEntry is attached only for local playback with video metadata, found
     * through the wrapper's document id.
     */
    private boolean move2Video(String courseId, int baseResourceId, int baseResourceType, int baseChapterId,
                               int baseSectionId, String title, String videoDatapath,
                               VideoInfoWrapper videoInfoWrapper) {
        MediaData mediaData = new MediaData();
        mediaData.userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        mediaData.courseId = courseId;
        mediaData.catalogId = mCatalogId;
        mediaData.baseResourceId = baseResourceId;
        mediaData.baseResourceType = baseResourceType;
        mediaData.baseChapterId = baseChapterId;
        mediaData.baseSectionId = baseSectionId;
        mediaData.title = title;
        mediaData.localUrl = videoDatapath;
        mediaData.videoInfoWrapper = videoInfoWrapper;
        mediaData.offLine = offline;
        if (videoDatapath != null && videoInfoWrapper != null) {
            ProviderCriteria providerCriteria = new ProviderCriteria()
                    .addEq("courseId", courseId)
                    .addEq("documentId", videoInfoWrapper.getDocumentId())
                    .addEq("projectId", Config.APP_ID);
            DocInfoEntry docInfoEntry = new Select()
                    .from(DocInfoEntry.class)
                    .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                    .executeSingle();
            mediaData.docInfoEntry = docInfoEntry;
        }
        EventBus.postEvent("studyCourseOpenVideo", mediaData);
        return true;
    }

    /**
     * Returns true when it has shown the dialog, telling the caller to stop and let the listener
     * continue. It returns false on Wi-Fi or when mobile download is allowed. The flag is stored
     * first so the listener sees it when the click arrives.
     */
    private boolean isOnMobileNetwork(boolean bIsRestarDownload, View.OnClickListener listener) {
        this.bIsRestarDownload = bIsRestarDownload;
        if (!NetStateManager.isWify() && !isAllowedMobileDownload()) {
            ModuleDialogHelper moduleDialogHelper = new ModuleDialogHelper(null, mCourseId);
            moduleDialogHelper.showMobileDownloadingDialog(((FragmentActivity) mContext)
            		.getSupportFragmentManager(),listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing preference reads as null and becomes false, so mobile downloading stays off until
     * stored as true.
     */
    private boolean isAllowedMobileDownload() {
        Boolean isAllowedMobileDownload = mIsAllowedMobileDownloadCache.get(
                IS_ALLOWED_DOWNLOADING_AT_MOBILE);
        return isAllowedMobileDownload == null ? false : isAllowedMobileDownload;
    }

}
