/*
 * Starts and tracks the preparation of resource downloads through a single shared instance.
 * execute turns a CatalogWrapper into a DownloadInfo, skips it if an equal task is already queued,
 * marks it running and DOING in ResourceStatusProvider, and then runs a DownloadPrepareTask whose
 * callback marks it ERROR on failure and posts "onRefreshList". Running tasks live in a static
 * Vector that other code prunes through removeTask and cleanTask. The Vector is created together
 * with the instance in getInstance, so the static methods do nothing until getInstance has been
 * called once.
 */
package com.nd.hy.android.educloud.view.download;

import android.app.DownloadManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.view.course.util.StudyResDownloadStatus;
import com.nd.hy.android.educloud.view.download.task.DownloadPrepareTask;
import com.nd.hy.android.educloud.view.resource.statues.ResourceStatusProvider;
import com.nd.hy.android.educloud.view.wrapper.CatalogWrapper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;
import java.util.Vector;

/**
 * 资源下载
 */
public class ResourceDownloadExecutor {

    /**
     * Shared instance; getInstance creates it on first use along with the task list.
     */
    private static ResourceDownloadExecutor executor;

    public static ResourceDownloadExecutor getInstance() {
        if (executor == null) {
            executor = new ResourceDownloadExecutor();
            task = new Vector<>();
        }
        return executor;
    }

    private String courseId;
    private CatalogWrapper wrapper;
    /**
     * Prepare tasks that have been started; execute adds to it, and cleanTask and removeTask take
     * entries out.
     */
    private static Vector<DownloadPrepareTask> task;

    /**
     * Cancels and drops every queued task. It walks from the last index down, so each removal
     * leaves the indices still to visit unchanged.
     */
    public static synchronized void cleanTask() {
        if (task == null || task.isEmpty()) {
            return;
        }

        for (int i = task.size() - 1; i >= 0; --i) {
            DownloadPrepareTask prepareTask = task.get(i);
            prepareTask.cancel(true);
            task.remove(prepareTask);
        }
    }

    /**
     * Turns the list into an array and defers to the varargs overload; null or empty lists return
     * at once.
     */
    public static synchronized void removeTask(List<DownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        removeTask(infos.toArray(new DownloadInfo[infos.size()]));
    }

    /**
     * For each given info, drops the first queued task whose catalog, resource, course, selection
     * ids and resource type all match. Task ids are turned into strings first so they compare with
     * the string getters on the given info.
     */
    public static synchronized void removeTask(DownloadInfo... infos) {
        if (task == null || task.isEmpty()) {
            return;
        }

        for (DownloadInfo info : infos) {
            for (DownloadPrepareTask prepareTask : task) {
                DownloadInfo taskInfo = prepareTask.getDownloadInfo();
                String cCatalogId = String.valueOf(taskInfo.getCatalogId());
                String cResId = String.valueOf(taskInfo.getResourceId());
                String cCourseId = String.valueOf(taskInfo.getCourseId());
                ResourceType cResType = ResourceType.valueOf(taskInfo.getResourceType());
                String cSelectionId = String.valueOf(taskInfo.getSelectionId());
                if (cCatalogId.equals(info.getCatalogId()) && cResId.equals(info.getResourceId())
                        && cCourseId.equals(info.getCourseId())
                        && cResType == ResourceType.valueOf(info.getResourceType())
                        && cSelectionId.equals(info.getSelectionId())) {
                    // 找到后立即退出遍历,避免并发修改
                    task.remove(prepareTask);
                    break;
                }
            }
        }
    }

    private ResourceDownloadExecutor() {

    }

    /**
     * Returns true only when a new prepare task was started. It returns false and starts nothing
     * when the wrapper or its resource is missing (a toast is shown), or when checkTaskExist finds
     * the same download already queued.
     */
    public boolean execute(String courseId, CatalogWrapper wrapper) {

        this.courseId = courseId;
        this.wrapper = wrapper;
        if (this.wrapper == null || this.wrapper.getResource() == null) {
            ToastUtil.toast(R.string.download_resource_not_found);
            return false;
        }

        this.wrapper = wrapper;
        DownloadInfo info = generateDownloadInfo(wrapper.getResource().getResourceType());

        if (checkTaskExist(info)) {
            return false;
        }
        // The info is marked running and stored before the task starts, so status readers see the
        // download at once.
        info.setDownloadStatus(DownloadManager.STATUS_RUNNING);
        ResourceStatusProvider.INSTANCE.putDownloadInfo(info);

        // An existing status is reused so that fields other than the state are kept; a fresh one
        // is made only when none is stored.
        StudyResDownloadStatus catalogStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(
            courseId, info.getResourceTypeEnum(), info.getResourceId());

        if (catalogStatus == null) {
            catalogStatus = new StudyResDownloadStatus();
        }

        catalogStatus.setState(StudyResDownloadStatus.State.DOING);
        ResourceStatusProvider.INSTANCE.putDownloadStatus(courseId, info.getResourceTypeEnum(),
                                                          info.getResourceId(), catalogStatus);
        DownloadPrepareTask prepare = new DownloadPrepareTask(AppContextUtil.getContext(), info);
        // The callback runs after the prepare task ends: on failure the stored state becomes
        // ERROR, and in every case "onRefreshList" is posted so lists reload.
        prepare.setTaskEndCallback(new DownloadPrepareTask.DownloadPrepareTaskEnd() {
            @Override
            public void onDone(boolean status, DownloadPrepareTask info) {
                DownloadInfo downloadInfo = info.getDownloadInfo();
                if (!status) {
                    StudyResDownloadStatus mStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(
                        courseId, downloadInfo.getResourceTypeEnum(), downloadInfo.getResourceId());
                    if (mStatus != null) {
                        mStatus.setState(StudyResDownloadStatus.State.ERROR);
                        ResourceStatusProvider.INSTANCE.putDownloadStatus(courseId,
                                                                          downloadInfo.getResourceTypeEnum(),
                                                                          downloadInfo.getResourceId(), mStatus);
                    }
                }
                EventBus.postEvent("onRefreshList", Integer.valueOf(0));
            }
        });
        // The task is queued before it runs, so a second execute for the same resource is seen as
        // a duplicate.
        task.add(prepare);
        prepare.execute();
        return true;
    }

    /**
     * A download counts as existing when a queued task has the same catalog, resource and course
     * ids and the same resource type; the selection id is not compared here. Task ids that are
     * null never match. The loop holds the class lock, the same lock the static removal methods
     * take.
     */
    public boolean checkTaskExist(DownloadInfo downloadInfo) {
        synchronized (ResourceDownloadExecutor.class) {
        for (DownloadPrepareTask downloadTask : task) {
            String cCatalogId = downloadTask.getDownloadInfo().getCatalogId();
            String cResId = downloadTask.getDownloadInfo().getResourceId();
            String cCourseId = downloadTask.getDownloadInfo().getCourseId();
            ResourceType cResType = ResourceType.valueOf(downloadTask.getDownloadInfo().getResourceType());
            if (cCatalogId != null && cCatalogId.equals(downloadInfo.getCatalogId()) && cResId != null
                        && cResId.equals(downloadInfo.getResourceId()) && cCourseId != null
                        && cCourseId.equals(downloadInfo.getCourseId())) {
                if (cResType == downloadInfo.getResourceTypeEnum()) {
                    return true;
                }
            }

        }
        }
        return false;
    }

    /**
     * Copies the wrapper's ids and titles into a new DownloadInfo: the chapter id becomes the
     * catalog id, the section id the unit id, and the parent catalog title fills both the catalog
     * title and the parent title. The selection id is always "0".
     */
    private DownloadInfo generateDownloadInfo(ResourceType resourceType) {
        DownloadInfo info = new DownloadInfo();
        info.setCatalogId(wrapper.getChapterId());
        info.setUnitId(wrapper.getSectionId());
        info.setResourceId(wrapper.getResourceId());
        info.setCatalogTitle(wrapper.getParentCatalogTitle());
        info.setParentTitle(wrapper.getParentCatalogTitle());
        info.setCourseId(courseId);
        info.setCourseTitle(wrapper.getCourseTitle());
        info.setResourceType(resourceType.getCode());
        info.setTitle(wrapper.getResource().getTitle());
        info.setSelectionId("0");

        // Only non-exercise resources get extra info, built from the resource type and the
        // resource's total length.
        if (wrapper != null && wrapper.getResource() != null && !wrapper.getResource().getResourceType()
            .isExercise()) {
            info.setExtraInfo(resourceType.getStatusForShow(wrapper.getResource().getTotalLength()));
        }
        return info;
    }

}
