/*
 * Loads the queued offline requests of the signed-in user, and deletes or re-saves a given list of
 * them. Each write batch runs in one ActiveAndroid transaction.
 */
package com.nd.hy.android.educloud.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class OfflineRequestDao {

    public List<OfflineRequest> queryList() {
        List<OfflineRequest> result;

        // Filters by user id only, so requests of every project stored for that user are returned.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq(OfflineRequest.DB_UID, AuthProvider.INSTANCE.getUserId());

        result = new Select()
                .from(OfflineRequest.class)
                .where(criteria.getWhereClause(), criteria.getWhereParams())
                .execute();

        return result;
    }

    public void deleteList(List<OfflineRequest> list){
        ActiveAndroid.beginTransaction();
        // An empty list commits an empty transaction, and a null list throws NullPointerException
        // at the loop.
        for (OfflineRequest req: list) {
            req.delete();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    public void updateList(List<OfflineRequest> list){
        ActiveAndroid.beginTransaction();
        for (OfflineRequest req: list) {
            // save updates rows loaded by queryList in place, for example after addSendTime, and
            // inserts requests that were never stored.
            req.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }
}
