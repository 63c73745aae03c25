/*
 * Keeps three in-memory lookups per resource: the user's resource status, its download status and
 * its download info. Every entry is filed under a key built by genResourceKey from the signed-in
 * user id, course id, resource type and resource id, so readers and writers must pass the same
 * three values to find an entry. The single enum constant is shared process-wide. Entries live
 * only in memory until one of the clear methods removes them.
 */
package com.nd.hy.android.educloud.view.resource.statues;

import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.course.util.StudyResDownloadStatus;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ResourceStatusProvider implements ResourceStatusWriter, ResourceStatusReader {
    INSTANCE;

    /**
     * All three maps are keyed by genResourceKey, so a resource has at most one entry per map for
     * a given user. ConcurrentHashMap rejects null keys and values, so putting a null status or
     * info throws NullPointerException.
     */
    private final Map<String, UserResourceStatus> resourceStatusMap;
    private final Map<String, StudyResDownloadStatus> resourceDownloadStatusMap;
    private final Map<String, DownloadInfo> resourceDownloadInfoMap;

    ResourceStatusProvider() {
        resourceStatusMap = new ConcurrentHashMap<>();
        resourceDownloadStatusMap = new ConcurrentHashMap<>();
        resourceDownloadInfoMap = new ConcurrentHashMap<>();
    }

    /**
     * The lock only orders calls of clearAll against each other. The put and clear methods below
     * are not synchronized, so a put running alongside may land in a map that has already been
     * cleared or not yet cleared.
     */
    public synchronized void clearAll() {
        resourceStatusMap.clear();
        resourceDownloadStatusMap.clear();
        resourceDownloadInfoMap.clear();
    }

    @Override
    public StudyResDownloadStatus getDownloadStatus(String courseId, ResourceType resourceType, String resourceId) {
        return resourceDownloadStatusMap.get(genResourceKey(courseId, resourceType, resourceId));
    }

    @Override
    public DownloadInfo getDownloadInfo(String courseId, ResourceType resourceType, String resourceId) {
        return resourceDownloadInfoMap.get(genResourceKey(courseId, resourceType, resourceId));
    }

    @Override
    public UserResourceStatus getResourceStatus(String courseId, ResourceType resourceType, String resourceId) {
        return resourceStatusMap.get(genResourceKey(courseId, resourceType, resourceId));
    }

    @Override
    public Collection<DownloadInfo> getDownloadInfoCollection() {
        // Returns the map's live values view, not a copy: later puts and clears show through it.
        return resourceDownloadInfoMap.values();
    }

    @Override
    public void putDownloadInfo(DownloadInfo downloadInfo) {
        String key = genKey(downloadInfo);
        resourceDownloadInfoMap.put(key, downloadInfo);
    }

    public void putDownloadInfoList(List<DownloadInfo> downloadInfoList) {
        // A null list is a no-op. Null elements are not skipped and fail inside genKey.
        if (downloadInfoList == null) {
            return;
        }

        for (DownloadInfo downloadInfo : downloadInfoList) {
            putDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void putDownloadStatus(String courseId, ResourceType resourceType, String resourceId, StudyResDownloadStatus resDownloadStatus) {
        String key = genResourceKey(courseId, resourceType, resourceId);
        resourceDownloadStatusMap.put(key, resDownloadStatus);
    }

    @Override
    public void putUserResourceStatus(String courseId, UserResourceStatus userResourceStatus) {
        String key = genKey(courseId, userResourceStatus);
        resourceStatusMap.put(key, userResourceStatus);
    }

    @Override
    public void clearDownloadInfo() {
        resourceDownloadInfoMap.clear();
    }

    @Override
    public void clearResourceStatus() {
        resourceStatusMap.clear();
    }

    @Override
    public void clearDownloadStatus() {
        resourceDownloadStatusMap.clear();
    }

    private static String genKey(final String courseId, UserResourceStatus userResourceStatus) {
        return genResourceKey(courseId, userResourceStatus.getType(), userResourceStatus.getResId());
    }

    private static String genKey(DownloadInfo downloadInfo) {
        // ResourceType.valueOf throws IllegalArgumentException unless the stored type string is
        // exactly a constant name, and it throws NullPointerException if the string is null.
        return genResourceKey(downloadInfo.getCourseId(), ResourceType.valueOf(downloadInfo.getResourceType()), downloadInfo.getResourceId());
    }

    public static String genResourceKey(final String courseId, final ResourceType resourceType, String resourceId) {
        // The user id is read at call time, so entries stored under one user cannot be reached
        // after the user id changes, until they are cleared. Example: user 7, course 12 and
        // resource 30 give "7_12_", then the type name, then "_30".
        return String.format("%s_%s_%s_%s", AuthProvider.INSTANCE.getUserId(), courseId, resourceType.name(), resourceId);
    }

}
