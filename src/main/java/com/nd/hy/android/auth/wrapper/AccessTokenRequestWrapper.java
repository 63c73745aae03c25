/*
 * Mutable holder for one token request, with a public no-argument constructor and a getter and
 * setter for each field. Each grant type fills only the fields its HyAuthApi overload takes, and
 * the rest stay null or 0.
 */
package com.nd.hy.android.auth.wrapper;

/**
 * The parameters of one token request to the auth centre; which of them are sent depends on the
 * grant type (password, refresh_token, client_credentials, authorization_code, thirdtoken).
 */
public class AccessTokenRequestWrapper {

    /**
     * Sent by every /oauth/token overload; the /oauth/authorize call sends only responseType.
     */
    private String grantType;
    private String responseType;
    /**
     * An int, as HyAuthApi's client_id fields are; it is 0 until set.
     */
    private int clientId;
    private String clientSecret;
    /**
     * DeviceTypeUtil gives 3002 for tablets and 3001 for phones.
     */
    private int terminalCode;
    /**
     * Username and password are for the password grant and the authorize call.
     */
    private String username;
    private String password;
    /**
     * Read only by the refresh_token overload.
     */
    private String refreshToken;
    private String solution;
    /**
     * Carry a picture code; a stale sessionId would not match the code the user read.
     */
    private String sessionId;
    private String verifyCode;
    private String ipAddress;
    /**
     * Read by the authorization_code overload and the authorize call.
     */
    private String redirectUri;
    /**
     * The code taken from AuthorizationCodeResult is traded for a token.
     */
    private String code;
    /**
     * State and scope are sent only by the authorize call.
     */
    private String state;
    private String scope;
    /**
     * Sent only to /oauth/token/third.
     */
    private String thirdToken;

    public AccessTokenRequestWrapper() {
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public int getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(int terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }
}
