/*
 * Tracks the reader document that is currently open for each Activity. Keys are weak, so a
 * collected Activity drops its entry, and both methods lock the class. Callers record a document
 * on open and null on close, and isSamePdf compares against that record.
 */
package com.nd.hy.android.educloud.util;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.hy.android.educloud.view.resource.reader.ReaderModule;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 各学习页当前打开的文档，用来避免重复打开同一份文档
 */
public class PdfRef {

    private static final Map<Activity, ReaderModule.ReaderInfoDTO> CURRENT = new WeakHashMap<>();

    /** 记下当前文档；null 表示没有打开的文档 */
    public static synchronized void setCurrPdf(Activity activity, ReaderModule.ReaderInfoDTO info) {
        if (info == null) {
            CURRENT.remove(activity);
        } else {
            CURRENT.put(activity, info);
        }
    }

    /** 同一课程、同一目录、同一资源即为同一份文档 */
    public static synchronized boolean isSamePdf(Activity activity, ReaderModule.ReaderInfoDTO info) {
        ReaderModule.ReaderInfoDTO current = CURRENT.get(activity);
        // A missing record or a null argument counts as a different document, so a first open is
        // never skipped.
        if (current == null || info == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so ids that are absent on both sides still
        // match.
        return TextUtils.equals(current.getCourseId(), info.getCourseId())
                && TextUtils.equals(current.getCatalogId(), info.getCatalogId())
                && TextUtils.equals(current.getArtcleId(), info.getArtcleId());
    }
}
