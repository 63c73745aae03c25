/*
 * Checks, in the background, whether a finished download is the PDF that should now be opened.
 * call looks up the DownloadInfo row with the given download id and counts a hit when its resource
 * id equals targetPDFId; only then does it read the file's local path from DownloadManagerPro.
 * onSuccess then posts "studyCourseOpenPDF" with the course id and target id, provided it was a
 * hit and the catalog id, target id and path are all known.
 */
package com.nd.hy.android.educloud.view.download.task;

import android.content.Context;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;

/**
 * 判断对应的下载成功的pdf课件，是否需要打开。
 */
public class PDFDownloadSucOpenedTask extends SafeAsyncTask<Void> {

    private Context context;
    /**
     * 当前正在学习的courseId
     */
    private String courseId;
    /**
     * 需要打开的pdf的resourceId
     */
    private String targetPDFId;
    /**
     * 下载成功的resourceId
     */
    private String resourceId;
    private String catalogId = null;
    //是否是需要打开的pdf下载成功
    boolean hitTarget;
    //下载文件存放的本地路径
    private String dataPath;

    private long downloadId;

    public PDFDownloadSucOpenedTask(Context context, long downloadId, String courseId,
                                    String targetPDFId) {
        this.context = context;
        this.courseId = courseId;
        this.downloadId = downloadId;
        this.targetPDFId = targetPDFId;
    }

    @Override public Void call() throws Exception {

        ProviderCriteria criteria = new ProviderCriteria().addEq("downloadId", downloadId);

        // At most one row is read; with no row for this id nothing is a hit and the task ends
        // without posting.
        DownloadInfo downloadInfo = new Select().from(DownloadInfo.class)
                                             .where(criteria.getWhereClause(),
                                                    criteria.getWhereParams())
                                             .executeSingle();

        if (downloadInfo != null) {
            resourceId = downloadInfo.getResourceId();
            catalogId = downloadInfo.getCatalogId();
            if (resourceId.equals(targetPDFId)) {
                hitTarget = true;
            }
        }

        if (!hitTarget) {
            return null;
        }

        DownloadManagerPro downloadManagerPro =
                DownloadManagerPro.getInstance(AppContextUtil.getContext());
        // The path is read only for a hit; a null path stops the post in onSuccess.
        dataPath = downloadManagerPro.getDataPath(downloadId);

        return null;
    }

    @Override protected void onSuccess(Void aVoid) throws Exception {
        super.onSuccess(aVoid);
        if (hitTarget == false) {
            return;
        }

        // Missing values are logged and no event is posted.
        if (targetPDFId == null || catalogId == null || dataPath == null) {
            Ln.e("openPDF params has null value");
            return;
        }

        EventBus.postEvent("studyCourseOpenPDF", new String[]{courseId, targetPDFId});
    }
}
