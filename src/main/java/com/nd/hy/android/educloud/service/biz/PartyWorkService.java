/*
 * Fetches party work articles, article types, article details and monthly article counts through
 * the API. It stamps them with user, type, meeting or project values and writes them to local
 * tables through BaseModelDao, using explicit where clauses. Each where clause names the same
 * columns the code sets on the rows, so the stored rows fall inside the scope they are written to.
 * searchArticleList is the only method that stores nothing.
 */
package com.nd.hy.android.educloud.service.biz;

import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.PartyArticleCount;
import com.nd.hy.android.educloud.model.PartyArticleDetail;
import com.nd.hy.android.educloud.model.PartyArticleMonthCount;
import com.nd.hy.android.educloud.model.PartyWork;
import com.nd.hy.android.educloud.model.PartyWorkItem;
import com.nd.hy.android.educloud.model.PartyWorkType;
import com.nd.hy.android.educloud.service.auth.AuthProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * PartyWorkService
 */
public class PartyWorkService extends EduCloudService {
    /**
     * Stores one page of articles of a type, scoped by user, type and project. Page 0 uses the
     * plain updateList and page n passes the offset n * pageSize; for example, page 1 with
     * pageSize 20 gives 20.
     */
    public static PartyWork getArticleList(final int typeId, final int pageIndex, final int pageSize) throws BizException {

        BaseEntry<PartyWork> baseEntry = getBizApi().getArticleList(Config.APP_ID, typeId, pageIndex, pageSize);
        baseEntry.throwExceptionIfError();
        PartyWork partyWork = baseEntry.getData();
        if (partyWork != null) {
            List<PartyWorkItem> items = partyWork.getItems();
            long uid = AuthProvider.INSTANCE.getUserId();

            for (PartyWorkItem item : items) {
                item.setUserId(uid);
                item.setTypeId(typeId);
                item.setProjectId(Config.APP_ID);
            }

            // The three placeholders take the uid, typeId and APP_ID that were just set on each
            // item, in that order.
            BaseModelDao<PartyWorkItem> modelDao = new BaseModelDao<PartyWorkItem>(PartyWorkItem.class, "userId = ? and typeId=? and projectId = ?", new String[]{String.valueOf(uid), String.valueOf(typeId), Config.APP_ID});
            if (pageIndex == 0) {
                modelDao.updateList(items);
            } else {
                modelDao.updateList(items, pageSize, pageIndex * pageSize);
            }
        }

        return partyWork;
    }

    /**
     * Search results are returned directly, without any table write.
     */
    public static PartyWork searchArticleList(final int pageIndex, final int pageSize, final int typeId, final String query) throws BizException {

        BaseEntry<PartyWork> baseEntry = getBizApi().searchArticleList(Config.APP_ID, pageIndex, pageSize, typeId, query);
        baseEntry.throwExceptionIfError();
        return baseEntry.getData();
    }

    /**
     * Prepends a type with id 0 and title 全部 to the server list, sets APP_ID on every entry, and
     * writes the whole list scoped by project. The method returns null in every case.
     */
    public static String getTypeList() throws BizException {

        BaseEntry<List<PartyWorkType>> baseEntry = getApi().getTypeList(Config.APP_ID);
        baseEntry.throwExceptionIfError();
        if (baseEntry.getData() != null) {

            List<PartyWorkType> types = baseEntry.getData();

            // This entry is inserted at index 0, ahead of the server types, before the list is
            // stored.
            PartyWorkType allType = new PartyWorkType();
            allType.setTypeId(0);
            allType.setTitle("全部");
            allType.setProjectId(Config.APP_ID);
            types.add(0, allType);
            if (types != null && types.size() > 0) {
                for (PartyWorkType type : types) {
                    type.setProjectId(Config.APP_ID);
                }
            }
            BaseModelDao<PartyWorkType> modelDao = new BaseModelDao<>(PartyWorkType.class, "projectId = ?", new String[]{Config.APP_ID});
            modelDao.updateList(types);
        }
        return null;
    }

    /**
     * Stores the single detail scoped by user, meeting and project. The returned string is fixed
     * and carries no data.
     */
    public static String getArticleDetail(final int meetingId) throws BizException {

        BaseEntry<PartyArticleDetail> baseEntry = getBizApi().getArticleDetail(Config.APP_ID, meetingId);
        baseEntry.throwExceptionIfError();
        if (baseEntry.getData() != null) {
            long uid = AuthProvider.INSTANCE.getUserId();
            PartyArticleDetail detail = baseEntry.getData();
            detail.setUserId(uid);
            detail.setMeetingId(meetingId);
            detail.setProjectId(Config.APP_ID);
            // updateList takes a list, so the one detail is wrapped in a one-element list.
            List<PartyArticleDetail> detailList = new ArrayList<PartyArticleDetail>();
            detailList.add(detail);
            BaseModelDao<PartyArticleDetail> modelDao = new BaseModelDao<PartyArticleDetail>(PartyArticleDetail.class, "userId=? and meetingId=? and projectId = ?", new String[]{String.valueOf(uid), String.valueOf(meetingId), Config.APP_ID});
            modelDao.updateList(detailList);
        }

        return "success";
    }

    /**
     * Writes the month counts scoped by user and project. It returns the whole PartyArticleCount,
     * or the null data unchanged.
     */
    public static PartyArticleCount getPartyArticleCount() throws BizException {

        BaseEntry<PartyArticleCount> baseEntry = getBizApi().getPartyArticleCount(Config.APP_ID);
        baseEntry.throwExceptionIfError();
        if (baseEntry.getData() != null) {

            long userId = AuthProvider.INSTANCE.getUserId();
            List<PartyArticleMonthCount> monthcounts = baseEntry.getData().getMonthCounts();
            // Each month count is stamped with the project and user that the DAO's where clause
            // filters on.
            for (PartyArticleMonthCount monthCount : monthcounts) {
                monthCount.setProjectId(Config.APP_ID);
                monthCount.setUserId(userId);
            }
            BaseModelDao<PartyArticleMonthCount> modelDao = new BaseModelDao<PartyArticleMonthCount>(PartyArticleMonthCount.class, "userId = ? and projectId =?", new String[]{String.valueOf(userId), Config.APP_ID});
            modelDao.updateList(monthcounts);
        }
        return baseEntry.getData();
    }

}
