/*
 * Holds one registration's values for HyAuthApi.registerCustom, which takes them in the same
 * order. The object can only be made and filled through its Builder, and it offers only getters
 * afterwards.
 */
package com.nd.hy.android.auth.module;

/**
 * A registration of an account of a solution (e.g. an e-mail address), under a client token; the password is already encrypted.
 */
public class RegisterCustomEntry {

    private String token;
    private String solution;
    private String account;
    private String password;
    private String sessionId;
    private String verifyCode;

    /**
     * Private, so a Builder is the only way to get an instance.
     */
    private RegisterCustomEntry() {
    }

    public String getToken() {
        return token;
    }

    public String getSolution() {
        return solution;
    }

    public String getAccount() {
        return account;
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
        private final RegisterCustomEntry entry = new RegisterCustomEntry();

        public Builder setToken(String token) {
            entry.token = token;
            return this;
        }

        public Builder setSolution(String solution) {
            entry.solution = solution;
            return this;
        }

        public Builder setAccount(String account) {
            entry.account = account;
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
         * entry that was handed out.
         */
        public RegisterCustomEntry build() {
            return entry;
        }
    }
}
