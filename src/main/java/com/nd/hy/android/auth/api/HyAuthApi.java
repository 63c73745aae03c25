/*
 * Retrofit interface of the auth centre, where each method blocks until the answer arrives, so
 * calls belong in a background call such as BaseTask.call(). Each answer comes wrapped in
 * BaseResultEntry, and callers check it with checkResultCode; under Retrofit 1 a transport or HTTP
 * failure is thrown as an unchecked RetrofitError instead. The four token overloads and the
 * authorize call share one name and differ in parameter count (11, 6, 5, 7 and 12), which is how
 * Java picks one. In the authorization_code overload, clientSecret comes before clientId, unlike
 * the others.
 */
package com.nd.hy.android.auth.api;

import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.AuthorizationCodeResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.auth.module.ServerTimeEntry;
import com.nd.hy.android.auth.module.UserInfoResult;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The auth centre's HTTP API (Retrofit 1, synchronous). Tokens are granted by POST /oauth/token
 * with the grant type's own fields.
 */
public interface HyAuthApi {

    /** grant_type=password. */
    @FormUrlEncoded
    @POST("/oauth/token")
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("username") String username,
                                                     @Field("password") String password,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_id") int clientId,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("terminal_code") int terminalCode,
                                                     @Field("solution") String solution,
                                                     @Field("session_id") String sessionId,
                                                     @Field("verify_code") String verifyCode,
                                                     @Field("ip_address") String ipAddress);

    /** grant_type=refresh_token. */
    @FormUrlEncoded
    @POST("/oauth/token")
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("refresh_token") String refreshToken,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_id") int clientId,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("terminal_code") int terminalCode);

    /** grant_type=client_credentials. */
    @FormUrlEncoded
    @POST("/oauth/token")
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_id") int clientId,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("terminal_code") int terminalCode);

    /** grant_type=authorization_code: trades the code of the first step for a token. */
    @FormUrlEncoded
    @POST("/oauth/token")
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("redirect_uri") String redirectUri,
                                                     @Field("code") String code,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("client_id") int clientId,
                                                     @Field("terminal_code") int terminalCode);

    /** response_type=code: the first step of a binding, an authorization code for the user. */
    @FormUrlEncoded
    @POST("/oauth/authorize")
    BaseResultEntry<AuthorizationCodeResult> getOauthToken(@Field("response_type") String responseType,
                                                           @Field("username") String username,
                                                           @Field("redirect_uri") String redirectUri,
                                                           @Field("client_id") int clientId,
                                                           @Field("terminal_code") int terminalCode,
                                                           @Field("password") String password,
                                                           @Field("solution") String solution,
                                                           @Field("session_id") String sessionId,
                                                           @Field("verify_code") String verifyCode,
                                                           @Field("state") String state,
                                                           @Field("scope") String scope,
                                                           @Field("ip_address") String ipAddress);

    /** grant_type=thirdtoken. */
    @FormUrlEncoded
    @POST("/oauth/token/third")
    BaseResultEntry<AccessGrantResult> getThirdOauthToken(@Field("grant_type") String grantType,
                                                          @Field("third_token") String thirdToken,
                                                          @Field("solution") String solution,
                                                          @Field("response_type") String responseType,
                                                          @Field("client_id") int clientId,
                                                          @Field("client_secret") String clientSecret,
                                                          @Field("terminal_code") int terminalCode);

    /**
     * Checks an access token; it travels in the query string, and the grant is returned on
     * success.
     */
    @GET("/oauth/token/valid")
    BaseResultEntry<AccessGrantResult> validOauthToken(@Query("access_token") String accessToken);

    /**
     * Fetches a picture code for the given session; the same session_id and the code the user
     * reads go back in a later sign-in's session_id and verify_code fields.
     */
    @GET("/verify/code")
    BaseResultEntry<PicVerifyCodeResult> getVerifyCode(@Query("client_id") int clientId,
                                                       @Query("solution") String solution,
                                                       @Query("session_id") String sessionId);

    /**
     * Takes no parameters; the time comes back as the string described in ServerTimeEntry.
     */
    @GET("/server/time")
    BaseResultEntry<ServerTimeEntry> getServerTime();

    /**
     * Reads the profile of the user who owns the access token.
     */
    @GET("/users/me")
    BaseResultEntry<UserInfoResult> getUserInfo(@Query("access_token") String accessToken);

    /**
     * Its fields match RegisterEntry's values one for one, in the same order, and the answer is a
     * token grant.
     */
    @FormUrlEncoded
    @POST("/users")
    BaseResultEntry<AccessGrantResult> register(@Field("token") String token,
                                                @Field("id_card") String idCard,
                                                @Field("user_name") String userName,
                                                @Field("email") String email,
                                                @Field("password") String password,
                                                @Field("session_id") String sessionId,
                                                @Field("verify_code") String verifyCode);

    /**
     * Its fields match RegisterCustomEntry's values one for one, in the same order, and the answer
     * is a token grant.
     */
    @FormUrlEncoded
    @POST("/users/custom")
    BaseResultEntry<AccessGrantResult> registerCustom(@Field("token") String token,
                                                      @Field("solution") String solution,
                                                      @Field("account") String account,
                                                      @Field("password") String password,
                                                      @Field("session_id") String sessionId,
                                                      @Field("verify_code") String verifyCode);

    /** Sets a security value (e.g. the e-mail) of the account; the last three are the mail's texts. */
    @FormUrlEncoded
    @POST("/users/security")
    BaseResultEntry<Object> editCustomSecurity(@Field("token") String token,
                                               @Field("password") String password,
                                               @Field("solution") String solution,
                                               @Field("new_value") String newValue,
                                               @Field("verify") String verify,
                                               @Field("sender") String sender,
                                               @Field("content") String content,
                                               @Field("subject") String subject);
}
