/*
 * Thin wrappers over the account API for sign-up. Each one sends a request, raises BizException on
 * an error entry, and returns the payload. The parameters chain together: an image verify code and
 * its token produce an SMS token, that token sends the SMS code, and the token plus the code
 * complete mobile registration. Lookups pass Config.getSolution(), while the registrations pass
 * Config.APP_DEFAULT_ID.
 */
package com.nd.hy.android.educloud.service.biz;

import com.nd.hy.android.auth.utils.EncryptUtil;
import com.nd.hy.android.educloud.base.BaseEntry;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.model.RegisterSMS;
import com.nd.hy.android.educloud.model.RegisterSMSToken;
import com.nd.hy.android.educloud.model.RegisterUserExist;
import com.nd.hy.android.educloud.model.RegisterVerifyCode;

/**
 * Calls getApi() rather than the getBizApi() used by the ranking service.
 */
public class RegisterService extends EduCloudService {

    /**
     * 判断用户是否存在
     */
    public static RegisterUserExist checkUserExist(String userName, String type) throws BizException {
        BaseEntry<RegisterUserExist> data = getApi().checkUserExist(userName, type, Config.getSolution());
        data.throwExceptionIfError();
        return data.getData();
    }

    /**
     * 获取验证码
     */
    public static RegisterVerifyCode getVerifyCode() throws BizException {
        BaseEntry<RegisterVerifyCode> data = getApi().getVerifyCode(Config.getSolution());
        data.throwExceptionIfError();
        return data.getData();
    }

    /**
     * 获取短信令牌
     */
    public static RegisterSMSToken getSmsToken(String mobile, String verifyCode, String imgToken) throws BizException {
        BaseEntry<RegisterSMSToken> data = getApi().getSmsToken(Config.getSolution(), mobile, verifyCode, imgToken);
        data.throwExceptionIfError();
        return data.getData();
    }

    /**
     * 发送短信验证码
     */
    public static RegisterSMS sendSmsCode(String mobile, String smsTonken) throws BizException {
        BaseEntry<RegisterSMS> data = getApi().sendSmsCode(Config.getSolution(), mobile, smsTonken);
        data.throwExceptionIfError();
        return data.getData();
    }

    /**
     * 手機号注册
     */
    public static RegisterResult mobileRegister(String account, String password, String code, String smsToken) throws BizException {
        // The parameter is overwritten with the EncryptUtil result, so only the encrypted password
        // is passed to the API.
        password = EncryptUtil.encryptPassword(password);
        BaseEntry<RegisterResult> data = getApi().mobileRegister(Config.APP_DEFAULT_ID, account, password, code, smsToken, 1);
        data.throwExceptionIfError();
        return data.getData();
    }

    /**
     * 其他账号注册
     */
    public static RegisterResult otherRegister(String account, String password, String name, String verifyCode,
            String verifyToken) throws BizException {
        password = EncryptUtil.encryptPassword(password);
        // The argument order differs from this method's own: name comes before password in the API
        // call.
        BaseEntry<RegisterResult> data = getApi().otherRegister(Config.APP_DEFAULT_ID, account, name, password,
                verifyCode, verifyToken, 1);
        data.throwExceptionIfError();
        return data.getData();
    }

}
