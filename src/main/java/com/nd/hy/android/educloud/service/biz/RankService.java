/*
 * Fetches ranking data for the configured app from the biz API and caches it in the local database
 * through ActiveAndroid models. Single-record methods, such as a user's own rank, a department's
 * rank or plan info, find the previous cached row, then delete it and save the fresh one inside
 * one transaction, and return the fetched object. List methods stamp each item with the project
 * id, and for user and department rankings with a rank flag of 1. They then hand the page to a
 * BaseModelDao scoped by those columns and return the server's total count. The flag keeps a
 * user's own cached row (0) apart from list rows (1) in the same table.
 */
package com.nd.hy.android.educloud.service.biz;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.DepartmentRank;
import com.nd.hy.android.educloud.model.DepartmentRankEntity;
import com.nd.hy.android.educloud.model.RankPlanDepartmentEntity;
import com.nd.hy.android.educloud.model.RankPlanDepartmentInfoItem;
import com.nd.hy.android.educloud.model.RankPlanDepartmentItem;
import com.nd.hy.android.educloud.model.RankPlanIntraEntity;
import com.nd.hy.android.educloud.model.RankPlanIntraInfoItem;
import com.nd.hy.android.educloud.model.RankPlanIntraItem;
import com.nd.hy.android.educloud.model.RankPlanItem;
import com.nd.hy.android.educloud.model.RankPlanStudyEntity;
import com.nd.hy.android.educloud.model.RankPlanStudyInfoItem;
import com.nd.hy.android.educloud.model.RankPlanStudyItem;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.model.UserInDepartmentRank;
import com.nd.hy.android.educloud.model.UserInDepartmentRankData;
import com.nd.hy.android.educloud.model.UserRank;
import com.nd.hy.android.educloud.model.UserRankEntity;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * Holds static helpers only. Every call goes through getBizApi() from EduCloudService, and every
 * request and cache row is keyed by Config.APP_ID.
 */
public class RankService extends EduCloudService {

    /**
     * Returns the server's record for the user, or null when the response carries no data; in that
     * case the cache is not touched.
     */
    public static UserInDepartmentRank getUserInDptRank(long userId) throws BizException {
        BaseEntry<UserInDepartmentRank> entry = getBizApi().getUserInDptRankInfo(Config.APP_ID,userId);
        // An error response surfaces as BizException here, before any cache change is made.
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            // This plain userId criteria is used only to find the cached User row for the logo,
            // not to find rank rows.
            ProviderCriteria criteria = new ProviderCriteria("userId", userId);
            // Targets only the user's own-rank row (isRank 0) in this project, so list rows for
            // the same user (isRank 1) are not matched by the delete below.
            ProviderCriteria criteria1 = new ProviderCriteria("userId", userId).addEq("isRank", 0)
                    .addEq("projectId", Config.APP_ID);
            UserInDepartmentRank userInDepartmentRank = new Select().from(UserInDepartmentRank.class).where(criteria1.getWhereClause(),
                    criteria1.getWhereParams()).executeSingle();
            // The delete of the old row and the save of the new one share one transaction, so they
            // commit together.
            ActiveAndroid.beginTransaction();
            if (userInDepartmentRank != null) {
                userInDepartmentRank.delete();
            }
            User user = new Select().from(User.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            UserInDepartmentRank userInDepartmentRankItem = entry.getData();
            // The logo comes from the locally cached User rather than from the response; with no
            // cached user it is set to an empty string.
            userInDepartmentRankItem.setUserLogo(user != null ? user.getPicUrl() : "");
            userInDepartmentRankItem.setIsRank(0);
            userInDepartmentRankItem.setProjectId(Config.APP_ID);
            userInDepartmentRankItem.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return entry.getData();
    }

    /**
     * Returns the total count from the response, or the entry's code when data is null, so the int
     * means different things in the two cases.
     */
    public static int getUserInDptRankList(long deptId,int page,int pageSize) throws BizException {
        BaseEntry<UserInDepartmentRankData> entry = getBizApi().getUserInDptRankList(Config.APP_ID,deptId,page,pageSize);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            UserInDepartmentRankData userInDepartmentRankData = entry.getData();
            List<UserInDepartmentRank> rankList = userInDepartmentRankData.getUserInDepartmentRankList();
            for (UserInDepartmentRank data : rankList) {
                // Setting isRank 1 places each item in the list rows that the dao below is scoped
                // to, apart from the own-rank row.
                data.setIsRank(1);
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("isRank", 1).addEq("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<UserInDepartmentRank>(UserInDepartmentRank.class, criteria.getWhereClause(), criteria.getWhereParams());
            // Page 0 calls the single-argument updateList. Later pages pass pageSize and an offset
            // of page * pageSize; for example, page 3 with pageSize 20 gives offset 60.
            if (page == 0) {
                baseModelDao.updateList(rankList);
            }
            else {
                baseModelDao.updateList(rankList, pageSize, page * pageSize);
            }
            return userInDepartmentRankData.getTotalCount();
        }
        return entry.getCode();
    }

    /**
     * Follows the same fetch, delete-old and save-new flow as getUserInDptRank, but against
     * UserRank rows and the user's overall rank.
     */
    public static UserRank getUserRank(long userId) throws BizException {
        BaseEntry<UserRank> entry = getBizApi().getUserRankInfo(Config.APP_ID,userId);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            ProviderCriteria criteria = new ProviderCriteria("userId", userId);
            ProviderCriteria criteria1 = new ProviderCriteria("userId", userId).addEq("isRank", 0)
                    .addEq("projectId", Config.APP_ID);
            UserRank userRank = new Select().from(UserRank.class).where(criteria1.getWhereClause(),
                    criteria1.getWhereParams()).executeSingle();
            ActiveAndroid.beginTransaction();
            if (userRank != null) {
                userRank.delete();
            }
            User user = new Select().from(User.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            UserRank userRankItem = entry.getData();
            userRankItem.setUserLogo(user != null ? user.getPicUrl() : "");
            userRankItem.setIsRank(0);
            userRankItem.setProjectId(Config.APP_ID);
            userRankItem.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return entry.getData();
    }

    /**
     * Overall user ranking list. Unlike getUserInDptRankList it takes no department, and it uses
     * the same isRank 1 scope and paging rule.
     */
    public static int getUserRankList(int page,int pageSize) throws BizException {
        BaseEntry<UserRankEntity> entry = getBizApi().getUserRankList(Config.APP_ID,page,pageSize);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            List<UserRank> rankList = entry.getData().getRankPlanStudyItemList();
            for (UserRank data : rankList) {
                data.setIsRank(1);
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("isRank", 1).addEq("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<UserRank>(UserRank.class, criteria.getWhereClause(), criteria.getWhereParams());
            if (page == 0) {
                baseModelDao.updateList(rankList);
            }
            else {
                baseModelDao.updateList(rankList, pageSize, page * pageSize);
            }
            return entry.getData().getTotalCount();
        }
        return entry.getCode();
    }

    public static DepartmentRank getDepartmentRankInfo(String deptId) throws BizException {
        BaseEntry<DepartmentRank> entry = getBizApi().getDepartmentRank(Config.APP_ID,deptId);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {

            DepartmentRank data = entry.getData();
            // The cached lookup filters only on isRankDep 0 and project, not on deptId, so asking
            // for another department replaces whatever row that filter finds.
            ProviderCriteria criteria = new ProviderCriteria("isRankDep", 0).addEq("projectId", Config.APP_ID);
            DepartmentRank departmentRank = new Select().from(DepartmentRank.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            ActiveAndroid.beginTransaction();
            if (departmentRank != null) {
                departmentRank.delete();
            }
            // isRankDep 0 marks this as the info row and keeps it apart from department list rows,
            // which are flagged 1.
            data.setIsRankDep(0);
            data.setProjectId(Config.APP_ID);
            data.save();

            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return entry.getData();
    }

    /**
     * Department ranking list. It is cached under isRankDep 1 with the same page and offset rule
     * as the user lists.
     */
    public static int getDepartmentRankList(int page,int pageSize) throws BizException {
        BaseEntry<DepartmentRankEntity> entry = getBizApi().getDepartmentRankList(Config.APP_ID,page,pageSize);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            List<DepartmentRank> rankList = entry.getData().getRankPlanStudyItemList();
            for (DepartmentRank data : rankList) {
                data.setIsRankDep(1);
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("isRankDep", 1).addEq("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<DepartmentRank>(DepartmentRank.class, criteria.getWhereClause(), criteria.getWhereParams());
            if (page == 0) {
                baseModelDao.updateList(rankList);
            }
            else {
                baseModelDao.updateList(rankList, pageSize, page * pageSize);
            }
            return entry.getData().getTotalCount();
        }
        return entry.getCode();
    }

    public static RankPlanIntraInfoItem getUserPlanIntraInfo(long userId, int planId) throws BizException {
        BaseEntry<RankPlanIntraInfoItem> entry = getBizApi().getUserPlanRankIntraInfo(Config.APP_ID, userId, planId);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            RankPlanIntraInfoItem data = entry.getData();
            // The previous row is found by userId and project only, not by planId, so info for a
            // different plan replaces it as well.
            ProviderCriteria criteria = new ProviderCriteria("userId", userId).addEq("projectId", Config.APP_ID);
            RankPlanIntraInfoItem planIntraInfoItem = new Select().from(RankPlanIntraInfoItem.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            ActiveAndroid.beginTransaction();
            if (planIntraInfoItem != null) {
                planIntraInfoItem.delete();
            }
            data.setProjectId(Config.APP_ID);
            data.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return entry.getData();
    }

    /**
     * Intra-plan list rows carry no flag or user, so the dao is scoped by project alone.
     */
    public static int getUserPlanIntraList(long rankId, int planId, int page, int pageSize) throws BizException {
        BaseEntry<RankPlanIntraEntity> entry = getBizApi().getUserPlanRankIntraList(Config.APP_ID, rankId, planId, page, pageSize);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            RankPlanIntraEntity planIntra = entry.getData();
            List<RankPlanIntraItem> planIntraItemList;
            planIntraItemList = planIntra.getRankPlanIntraItemList();
            for (RankPlanIntraItem data : planIntraItemList) {
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<RankPlanIntraItem>(RankPlanIntraItem.class, criteria.getWhereClause(), criteria.getWhereParams());
            if (page == 0) {
                baseModelDao.updateList(planIntraItemList);
            }
            else {
                baseModelDao.updateList(planIntraItemList, pageSize, page * pageSize);
            }
            return planIntra.getTotalCount();
        }
        return entry.getCode();
    }

    public static RankPlanDepartmentInfoItem getUserPlanDepartInfo(int planId, int deptId) throws BizException {
        BaseEntry<RankPlanDepartmentInfoItem> entry = getBizApi().getUserPlanRankDepartInfo(Config.APP_ID, planId, deptId);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            RankPlanDepartmentInfoItem departmentInfoItem = entry.getData();
            departmentInfoItem.setProjectId(Config.APP_ID);
            // The userId comes from the signed-in account through AuthProvider, not from the
            // arguments. It is set before saving, so the stored row matches the same
            // project-and-user criteria on the next call.
            departmentInfoItem.setUserId(AuthProvider.INSTANCE.getUserId());
            ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID).addEq("userId", AuthProvider.INSTANCE.getUserId());
            RankPlanDepartmentInfoItem rankPlanDepartmentInfoItem = new Select().from(RankPlanDepartmentInfoItem.class).where(criteria.getWhereClause(),
                    criteria.getWhereParams()).executeSingle();
            // The delete and the save run in one transaction, as in the other info methods.
            ActiveAndroid.beginTransaction();

            if (rankPlanDepartmentInfoItem != null) {
                rankPlanDepartmentInfoItem.delete();
            }
            departmentInfoItem.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return entry.getData();
    }

    /**
     * Plan department list. Items carry only the project id, so the dao scope is the project, and
     * paging follows the usual page * pageSize offset.
     */
    public static int getUserPlanDepartList(int rankId,int page,int pageSize) throws BizException {
        BaseEntry<RankPlanDepartmentEntity> entry = getBizApi().getUserPlanRankDepartList(Config.APP_ID,rankId,page,pageSize);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            List<RankPlanDepartmentItem> departmentItemList = entry.getData().getRankPlanDepartmentItem();
            for (RankPlanDepartmentItem data : departmentItemList) {
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<RankPlanDepartmentItem>(RankPlanDepartmentItem.class, criteria.getWhereClause(), criteria.getWhereParams());
            if (page == 0) {
                baseModelDao.updateList(departmentItemList);
            }
            else {
                baseModelDao.updateList(departmentItemList, pageSize, page * pageSize);
            }
            return entry.getData().getTotalCount();
        }
        return entry.getCode();
    }

    /**
     * Returns the response code, not a count. Because there is no paging, the whole list goes to
     * the one-argument updateList.
     */
    public static int getUserRankPlanList() throws BizException {
        BaseEntry<List<RankPlanItem>> entry = getBizApi().getUserRankPlanList(Config.APP_ID);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            List<RankPlanItem> itemList = entry.getData();
            for (RankPlanItem data : itemList) {
                // Each item is stamped with the current user and project so that it falls inside
                // the user-and-project scope of the dao below.
                data.setUserId(AuthProvider.INSTANCE.getUserId());
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<RankPlanItem>(RankPlanItem.class, criteria.getWhereClause(), criteria.getWhereParams());
            baseModelDao.updateList(itemList);
        }
        return entry.getCode();
    }

    public static RankPlanStudyInfoItem getUserRankStudyInfo(long rankId, int planId) throws BizException {
        BaseEntry<RankPlanStudyInfoItem> entry = getBizApi().getUserRankStudyInfo(Config.APP_ID,rankId,planId);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            RankPlanStudyInfoItem data = entry.getData();
            // The old row is looked up by project and current user, not by rankId or planId, so
            // each call replaces that user's single cached study info.
            ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID).addEq("userId", AuthProvider.INSTANCE.getUserId());
            RankPlanStudyInfoItem itemList = new Select().from(RankPlanStudyInfoItem.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            ActiveAndroid.beginTransaction();
            if (itemList != null) {
                itemList.delete();
            }
            // The userId is set from AuthProvider before saving so the row matches the lookup
            // criteria next time.
            data.setUserId(AuthProvider.INSTANCE.getUserId());
            data.setProjectId(Config.APP_ID);
            data.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return entry.getData();
    }

    /**
     * Plan study ranking list. It is scoped by project only and cached with the same page 0 versus
     * offset rule as the other lists.
     */
    public static int getUserRankStudyList(int planId,int page,int pageSize) throws BizException {
        BaseEntry<RankPlanStudyEntity> entry = getBizApi().getUserRankStudyList(Config.APP_ID,planId,page,pageSize);
        entry.throwExceptionIfError();
        if (entry.getData() != null) {
            List<RankPlanStudyItem> itemList = entry.getData().getRankPlanStudyItemList();
            for (RankPlanStudyItem data : itemList) {
                data.setProjectId(Config.APP_ID);
            }
            ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            BaseModelDao baseModelDao = new BaseModelDao<RankPlanStudyItem>(RankPlanStudyItem.class, criteria.getWhereClause(), criteria.getWhereParams());
            if (page == 0) {
                baseModelDao.updateList(itemList);
            }
            else {
                baseModelDao.updateList(itemList, pageSize, page * pageSize);
            }
            return entry.getData().getTotalCount();
        }
        return entry.getCode();
    }
}
