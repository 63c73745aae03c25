/*
 * Counterpart of ResourceStatusReader: it stores download records, download states and user
 * resource statuses, and clears each of the three kinds separately. Download states take the same
 * three-part key the reader uses to find them.
 */
package com.nd.hy.android.educloud.view.resource.statues;

import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.view.course.util.StudyResDownloadStatus;

/**
 * Write side of the resource status store.
 */
public interface ResourceStatusWriter {
    void putDownloadInfo(DownloadInfo downloadInfo);

    void putDownloadStatus(String courseId, ResourceType resourceType, String resourceId, StudyResDownloadStatus resDownloadStatus);

    void putUserResourceStatus(String courseId, UserResourceStatus userResourceStatus);

    void clearDownloadInfo();

    void clearResourceStatus();

    void clearDownloadStatus();
}
