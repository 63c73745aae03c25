/*
 * Lookups for a single resource, each keyed by course id, resource type and resource id: its
 * download state, its download record and the user's study status. getDownloadInfoCollection
 * returns every stored download record at once. The writer interface fills and clears the same
 * data.
 */
package com.nd.hy.android.educloud.view.resource.statues;

import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.view.course.util.StudyResDownloadStatus;

import java.util.Collection;

/**
 * Read side of the resource status store, keyed by course, resource type and resource id.
 */
public interface ResourceStatusReader {
    StudyResDownloadStatus getDownloadStatus(String courseId, ResourceType resourceType, String resourceId);

    DownloadInfo getDownloadInfo(String courseId, ResourceType resourceType, String resourceId);

    UserResourceStatus getResourceStatus(String courseId, ResourceType resourceType, String resourceId);

    Collection<DownloadInfo> getDownloadInfoCollection();
}
