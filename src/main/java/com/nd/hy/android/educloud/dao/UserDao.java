/*
 * Fetches the logged-in user's User row by the id from AuthProvider, building the where clause and
 * its parameters through ProviderCriteria and letting executeSingle return one matching row.
 */
package com.nd.hy.android.educloud.dao;

import com.activeandroid.query.Select;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public class UserDao {

    /**
     * 获取当前登陆用户信息,当无用户登录时,返回null
     */
    public static User getCurUser() {
        // The lookup uses the id from AuthProvider; User keeps one row per userId.
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        ProviderCriteria providerCriteria = new ProviderCriteria("userId", userId);
        User user = new Select()
                .from(User.class)
                .where(providerCriteria.getWhereClause(), (Object[]) providerCriteria.getWhereParams())
                .executeSingle();

        return user;
    }
}
