/*
 * Base Application that forwards its lifecycle to a HermesAppHelper whose hooks call back into
 * this class. Start-up runs onInitialize on the main thread, then afterCreate in a background
 * task, then doInBackground in a further background task. exitApp runs beforeExit, releases shared
 * services and ends the process.
 */
package com.nd.hy.android.hermes.frame;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * Hermes专用：应用程序初始化，销毁框架类
 */
public abstract class BaseHermesApp extends Application {

    private HermesAppHelper mAppHelper = new HermesAppHelper() {

        @Override
        protected void onInitialize(Context context) {
            // The request manager, null unless a subclass supplies one, reaches ActionHandler
            // before the subclass's own onInitialize runs.
            super.onInitialize(context, getRequestManagerIfExists());
            BaseHermesApp.this.onInitialize();
        }

        @Override
        protected void afterCreate() {
            BaseHermesApp.this.afterCreate();
        }

        @Override
        protected void doInBackground() {
            super.doInBackground();
            BaseHermesApp.this.doInBackground();
        }

        @Override
        protected void onDestroy() {
            BaseHermesApp.this.beforeExit();
        }

    };

    @Override
    public final void onCreate() {
        super.onCreate();
        mAppHelper.create(this);
    }

    public static boolean isReady() {
        return AppContextUtil.isReady();
    }

    /**
     * 在后台线程中执行
     */
    protected void doInBackground() {
        ServerTimeUtils.init(this);
    }

    /**
     * 返回请求管理器，默认没有
     * 
     * @return 请求管理器
     */
    protected RequestManager getRequestManagerIfExists() {
        return null;
    }

    /**
     * 应用程序初始化入口。如果在该方法中操作耗时过大，则导致应用程序无法正常启动。
     */
    protected void onInitialize() {
    }

    protected abstract void afterCreate();

    public static void exitApp() {
        Context context = AppContextUtil.getContext();
        // Does nothing unless the stored context is this application.
        if (context instanceof BaseHermesApp) {
            BaseHermesApp baseApp = (BaseHermesApp) context;
            if (baseApp.mAppHelper != null) {
                baseApp.mAppHelper.destroy();
                baseApp.mAppHelper.exit();
            }
        }
    }

    protected abstract void beforeExit();
}
