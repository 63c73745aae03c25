/*
 * Loads a course's catalog tree and the study status of its resources. Visitors go through the
 * plain API and signed-in users through the authenticated API. getCatalogAll stamps catalogs with
 * course, user and Config.APP_ID, saves a DocNeedTime record for each document resource, and
 * caches the catalogs. getUserCatalogStatus sends the catalog ids wrapped in CatalogIds and caches
 * the returned statuses. Both methods scope their DAO by userId, projectId and courseId.
 */
package com.nd.hy.android.educloud.service.biz;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.Catalog;
import com.nd.hy.android.educloud.model.DocNeedTime;
import com.nd.hy.android.educloud.model.ResourceType;
import com.nd.hy.android.educloud.model.StudyResource;
import com.nd.hy.android.educloud.model.UserResourceStatus;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程中心
 */
public class CourseIndexService extends EduCloudService {

    //获取课程目录
    public static List<Catalog> getCatalogAll(final String courseId) throws BizException {

        BaseEntry<List<Catalog>> baseEntry = null;
        // Visitors get a userId of 0 for the cache criteria. The same isVisitor check also picks
        // the endpoint below.
        long userId = AuthProvider.INSTANCE.isVisitor() ? 0 : AuthProvider.INSTANCE.getUserId();
        if (AuthProvider.INSTANCE.isVisitor()) { //未登录就调用 普通接口
            baseEntry = getApi().getCatalogAll(Config.APP_ID, courseId, Config.VIDEO_TYPE, Config.VIDEO_QUALITY, Config.DOCUMENT_TYPE, 0);
        } else {  // 已登录就调用 鉴权接口
            baseEntry = getBizApi().getCatalogAll(Config.APP_ID, courseId, Config.VIDEO_TYPE, Config.VIDEO_QUALITY, Config.DOCUMENT_TYPE, 0);
        }
        baseEntry.throwExceptionIfError();
        if (baseEntry != null) {
            List<Catalog> data = baseEntry.getData();
            // A null or empty list skips all stamping and caching, but is still returned.
            if (data != null && data.size() > 0) {
                for (Catalog catalog : data) {
                    catalog.setCourseId(courseId);
                    // The user id is stored as a string built from AuthProvider's id.
                    catalog.setUserId("" + AuthProvider.INSTANCE.getUserId());
                    catalog.setProjectId(Config.APP_ID);
                    for (StudyResource sr : catalog.getResources()) {
                        if (sr.getResourceType() == ResourceType.DOCUMENT) {
                            DocNeedTime docNeedTime = new DocNeedTime();
                            docNeedTime.setDocId(sr.getId());
                            // Need time is relativeTime times totalLength, and the int cast
                            // truncates any fraction toward zero. A resource with status 3 is set
                            // to 0 instead.
                            docNeedTime.setNeedTime((int) (sr.getRelativeTime() * sr.getTotalLength()));
                            if (3 == sr.getStatus()) {
                                docNeedTime.setNeedTime(0);
                            }
                            // Each document record is saved directly, outside the DAO update
                            // below.
                            docNeedTime.save();
                        }
                    }

                }

                ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                        .addEq("projectId", Config.APP_ID);
                criteria.addEq("courseId", courseId);
                BaseModelDao<Catalog> dao = new BaseModelDao<>(
                        Catalog.class,
                        criteria.getWhereClause(),
                        criteria.getWhereParams()
                );
                dao.updateList(data);
            }
        }


        return baseEntry.getData();
    }

    //获取当前课程 目录ID,所有资源的学习时长
    public static void getUserCatalogStatus(final long userId, final String source, final String courseId, ArrayList<String> catalogId) throws BizException {

        BaseEntry<List<UserResourceStatus>> listEntry = null;
        // The ids are sent in a CatalogIds wrapper so that they serialise under a catalogIds key.
        CatalogIds ids = new CatalogIds(catalogId);

        if (AuthProvider.INSTANCE.isVisitor()) { // 未登录就调用 普通接口
            listEntry = getApi().getUserCatalogStatus(Config.APP_ID, courseId, Config.VIDEO_TYPE, Config.VIDEO_QUALITY, Config.DOCUMENT_TYPE, ids);
        } else {     // 已登录就调用 鉴权接口
            listEntry = getBizApi().getUserCatalogStatus(Config.APP_ID, courseId, Config.VIDEO_TYPE, Config.VIDEO_QUALITY, Config.DOCUMENT_TYPE, ids);
        }
        listEntry.throwExceptionIfError();
        if (listEntry != null) {
            List<UserResourceStatus> list = listEntry.getData();
            if (list != null && list.size() > 0) {
                for (UserResourceStatus status : list) {
                    status.setUserId("" + AuthProvider.INSTANCE.getUserId());
                    status.setCourseId(courseId);
                    // Every status gets the first catalog id. If the catalogId list is empty,
                    // get(0) throws IndexOutOfBoundsException as soon as any status is returned.
                    status.setCatalogId(catalogId.get(0));
                    status.setProjectId(Config.APP_ID);
                }
            }
            // This DAO update runs even when the list is null or empty. Its scope uses the userId
            // argument.
            ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                    .addEq("projectId", Config.APP_ID);
            criteria.addEq("courseId", courseId);
            BaseModelDao<UserResourceStatus> dao = new BaseModelDao<UserResourceStatus>(
                    UserResourceStatus.class,
                    criteria.getWhereClause(),
                    criteria.getWhereParams()
            );
            dao.updateList(list);
        }

    }


    /**
     * Request body for getUserCatalogStatus. Jackson writes the list under the catalogIds key, and
     * the no-argument constructor and setter let Jackson create the object when reading it.
     */
    public static class CatalogIds implements Serializable {

        @JsonProperty("catalogIds")
        private ArrayList<String> catalogIds;

        public ArrayList<String> getCatalogIds() {
            return catalogIds;
        }

        public void setCatalogIds(ArrayList<String> catalogIds) {
            this.catalogIds = catalogIds;
        }

        public CatalogIds() {
        }

        public CatalogIds(ArrayList<String> catalogIds) {
            this.catalogIds = catalogIds;
        }
    }
}
