/*
 * One enum instance remembers which PDF (course id and PDF id) the user is waiting to open, and
 * listens for download-complete broadcasts while it is registered. onStart registers a new
 * receiver on the given context, and inOpening records the target. When a completed download
 * arrives while a PDF id is set, a PDFDownloadSucOpenedTask runs with that download id and the
 * stored ids. onLeave clears the target and unregisters the receiver, so each onStart is meant to
 * be paired with an onLeave on the same context.
 */
package com.nd.hy.android.educloud.view.resource.doc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.view.download.task.PDFDownloadSucOpenedTask;

public enum PDFDownloadedOpenHelper {

    INSTANCE;

    private PDFDownloadedOpenHelper.DownloadPDFSucReceiver mOwnBizDownloadSuccessReceiver;
    private String targetPDFId;
    private String targetPDFCourseId;

    private void registerDonloadDPFSucReceiver(Context context) {
        if (context == null) {
            Ln.d("context is null");
            return;
        }

        // Each call creates a new receiver and overwrites this field, so onLeave unregisters only
        // the most recent one.
        mOwnBizDownloadSuccessReceiver = new PDFDownloadedOpenHelper.DownloadPDFSucReceiver();

        context.registerReceiver(mOwnBizDownloadSuccessReceiver, new IntentFilter(
                "com.nd.up91.download.intent.action.DOWNLOAD_COMPLETE"));

    }

    private void unRegisterDonloadDPFSucReceiver(Context context) {
        if (context == null || mOwnBizDownloadSuccessReceiver == null) {

            Ln.d("context is null or mOwnBizDownloadSuccessReceiver is null");
            return;
        }

        context.unregisterReceiver(mOwnBizDownloadSuccessReceiver);
        // Clearing the field makes a repeated onLeave log and return instead of unregistering
        // again.
        mOwnBizDownloadSuccessReceiver=null;
    }

    class DownloadPDFSucReceiver extends DownloadCenterDownloadSuccessReceiver {
        public DownloadPDFSucReceiver() {
            super();
        }

        @Override
        protected void doOwnBiz(Context context, Intent intent) {
            //去定PDF是否准备好被打开
            if (!hasPDFToOpen()) {
                return;
            }

            // The ids are read when the broadcast arrives, so the task uses whatever inOpening
            // stored last.
            long downloadId = getDownloadId(intent);
            //打开PDFl
            PDFDownloadSucOpenedTask pdfDownloadSucOpenedTask = new PDFDownloadSucOpenedTask(context, downloadId,targetPDFCourseId,targetPDFId);
            pdfDownloadSucOpenedTask.execute();
        }
    }


    public void onStart(Context context) {
        registerDonloadDPFSucReceiver(context);
    }

    public void onLeave(Context context) {
        clearTarget();
        unRegisterDonloadDPFSucReceiver(context);
    }


    private void clearTarget() {
        targetPDFCourseId = null;
        targetPDFId = null;
    }


    public void inOpening(String courseId, String pdfId) {
        this.targetPDFCourseId = courseId;
        this.targetPDFId = pdfId;
    }

    /**
     * Only the PDF id decides readiness; the course id may still be null.
     */
    public boolean hasPDFToOpen() {
        if (targetPDFId != null)
            return true;

        return false;
    }


}
