/*
 * call sends the query with the stored access token, and onSuccess copies the answer into
 * AuthProvider. Without a token, call returns null and onSuccess keeps the earlier flag, so a
 * logged-out state never overwrites it.
 */
package com.nd.hy.android.educloud.view.setting;

import android.text.TextUtils;

import com.nd.hy.android.auth.impl.UserAuth;
import com.nd.hy.android.auth.task.BaseTask;
import com.nd.hy.android.educloud.service.auth.AuthProvider;

/**
 * 向用户中心询问当前用户能否在应用内改密码，结果记在 AuthProvider（isCanModifyPwd）。
 */
public class CheckUserIsCanModifyPwdTask extends BaseTask<Boolean> {

    @Override
    public Boolean call() throws Exception {
        String token = AuthProvider.INSTANCE.getUserAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new UserAuth().isCanModifyPwd(token);
    }

    @Override
    protected void onSuccess(Boolean canModifyPwd) throws Exception {
        if (canModifyPwd != null) {
            AuthProvider.INSTANCE.setCanModifyPwd(canModifyPwd);
        }
    }
}
