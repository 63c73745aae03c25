/*
 * Fetches the user's sign-in status, monthly sign-in info and learning history from the API and
 * stores the results locally. getUserSignStatus caches only the checked flag. getUserSignInfo
 * keeps the stored SignInfo for a user, month and project current by deleting the old row and
 * saving the new one in a transaction. getHistory writes history pages for the app project through
 * BaseModelDao and returns the server's total count.
 */
package com.nd.hy.android.educloud.service.biz;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.BaseModelDao;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.SignCache;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.History;
import com.nd.hy.android.educloud.model.HistoryEntry;
import com.nd.hy.android.educloud.model.SignInfo;
import com.nd.hy.android.educloud.model.SignStatus;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignService extends EduCloudService {

    public static SignStatus getUserSignStatus() throws BizException {
        BaseEntry<SignStatus> signStatusEntry = getBizApi().getUserSignInStatus(Config.APP_ID);
        signStatusEntry.throwExceptionIfError();
        // The cached flag is left unchanged when the entry has no data.
        if (signStatusEntry.getData() != null) {
            SignCache.save(signStatusEntry.getData().isChecked());
        }
        return signStatusEntry.getData();
    }

    /**
     * month is not sent to the server; it only labels the stored row. A null or empty month
     * becomes the current month, formatted as yyyy-MM in the default time zone.
     */
    public static SignInfo getUserSignInfo(String month, int signInfoId) throws BizException {

        BaseEntry<SignInfo> signInfoEntry = getBizApi().getSignInfo(Config.APP_ID, signInfoId);
        signInfoEntry.throwExceptionIfError();
        if (signInfoEntry.getData() != null) {
            SignInfo signInfo = signInfoEntry.getData();
            if (TextUtils.isEmpty(month)) {
                Date nowDate = new Date();
                month = new SimpleDateFormat("yyyy-MM").format(nowDate);
            }
            long userId = AuthProvider.INSTANCE.getUserId();
            ActiveAndroid.beginTransaction();
            signInfo.setUid(userId);
            signInfo.setMonth(month);
            signInfo.setProjectId(Config.APP_ID);
            ProviderCriteria criteria = new ProviderCriteria("userId", userId)
                    .addEq("month", month)
                    .addEq("projectId", Config.APP_ID);
            // The earlier row for this user, month and project is looked up inside the transaction
            // and deleted before the new one is saved, so the fetched info replaces it.
            SignInfo tmp = new Select().from(SignInfo.class).where(criteria
                    .getWhereClause(), criteria.getWhereParams()).executeSingle();
            if (tmp != null) {
                tmp.delete();
            }
            signInfo.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
        return signInfoEntry.getData();
    }

    /**
     * 获取历史学习经历
     *
     * @param pageStart
     * @param pageSize
     * @return
     * @throws BizException
     */
    public static int getHistory(int pageStart, int pageSize) throws BizException {
        BaseEntry<HistoryEntry> historyEntry = getApi().getHistory(Config.APP_ID,pageStart,pageSize);
        historyEntry.throwExceptionIfError();
        if (historyEntry.getData() != null) {
            List<History> items = historyEntry.getData().getItems();
            for (History history:items){
                history.setProjectId(Config.APP_ID);
            }
            ProviderCriteria providerCriteria = new ProviderCriteria("projectId",Config.APP_ID);
            BaseModelDao<History> modelDao = new BaseModelDao<History>(History.class, providerCriteria.getWhereClause(),providerCriteria.getWhereParams());
            // Page 0 passes the whole list. Later pages also pass pageSize and the offset
            // pageStart * pageSize, so pageStart 2 with pageSize 20 gives offset 40.
            if (pageStart == 0) {
                modelDao.updateList(items);
            } else {
                modelDao.updateList(items, pageSize, pageStart * pageSize);
            }
        }

        // Returns 0 when the entry has no data. Otherwise it returns the server's total count, not
        // the number of items written.
        return historyEntry.getData() == null ?0 :historyEntry.getData().getTotalCount();
    }
}
