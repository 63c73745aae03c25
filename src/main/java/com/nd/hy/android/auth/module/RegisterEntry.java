/*
 * Holds one registration's values for HyAuthApi.register, which takes them in the same order. The
 * object can only be made and filled through its Builder, and it offers only getters afterwards.
 */
package com.nd.hy.android.auth.module;

/**
 * A registration by id card, user name and e-mail, under a client token; the password is already encrypted.
 */
public class RegisterEntry {

    private String token;
    private String idCard;
    private String userName;
    private String email;
    private String password;
    private String sessionId;
    private String verifyCode;

    /**
     * Private, so a Builder is the only way to get an instance.
     */
    private RegisterEntry() {
    }

    public String getToken() {
        return token;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public static class Builder {
        /**
         * The builder fills this single instance in place; any unset field stays null.
         */
        private final RegisterEntry entry = new RegisterEntry();

        public Builder setToken(String token) {
            entry.token = token;
            return this;
        }

        public Builder setIdCard(String idCard) {
            entry.idCard = idCard;
            return this;
        }

        public Builder setUserName(String userName) {
            entry.userName = userName;
            return this;
        }

        public Builder setEmail(String email) {
            entry.email = email;
            return this;
        }

        public Builder setPassword(String password) {
            entry.password = password;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            entry.sessionId = sessionId;
            return this;
        }

        public Builder setVerifyCode(String verifyCode) {
            entry.verifyCode = verifyCode;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build still change the
         * entry that was handed out and two build calls give one object.
         */
        public RegisterEntry build() {
            return entry;
        }
    }
}
