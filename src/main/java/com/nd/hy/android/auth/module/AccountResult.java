package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One login account of a user (UserInfoResult's AccountList): its kind and its name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountResult {

    @JsonProperty("AccountType")
    private String accountType;

    @JsonProperty("AccountName")
    private String accountName;

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }
}
