/*
 * Names the three environments, each pairing an API config asset path with an app config asset
 * path. It starts the auth module with a test flag for the chosen environment.
 */
package com.nd.hy.android.educloud.base;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;

/**
 *
 * 服务类型
 */
public enum Platform {

    TEST("config/api_test.json", "config/app_test.json"), RELEASE("config/api_release.json", "config/app_release.json"), NORMAL("config/api.json", "config/app.json");

    private String apiConfig;

    private String appConfig;

    Platform(String apiConfig, String appConfig) {
        this.apiConfig = apiConfig;
        this.appConfig = appConfig;
    }

    public String getApiConfig() {
        return apiConfig;
    }

    public String getAppConfig() {
        return appConfig;
    }

    /**
     * Only TEST counts as a test platform; RELEASE and NORMAL both report false.
     */
    public boolean isTest() {
        return !(this == NORMAL || this == RELEASE);
    }

    public void init(Context context) {
        HyAuthModule.INSTANCE.init(context,isTest());
    }
}
