/*
 * Holds the app-wide start-up and shutdown steps. onCreate runs on the main thread and stores the
 * context and the action handler's request manager. workOnAsyncTask later sets up network-state
 * tracking and the ActiveAndroid database off the main thread, and destroy releases these along
 * with other shared services. Both read the context stored by onCreate, so onCreate must run
 * first.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * 应用程序功能初始化，销毁，退出委托类
 */
public class AppDelegate {
    /**
     * 在主线程上被调用，这时候还未显示过任何Activity，因此稍耗时的操作可能会导致应用程序无法启动
     * 
     * @param context Application上下文
     */
    public void onCreate(Context context, RequestManager requestManager) {
        // Stored first, because workOnAsyncTask and destroy read the context back from
        // AppContextUtil.
        AppContextUtil.init(context); // 初始化基础上下文
        ActionHandler.INSTANCE.init(requestManager);
    }

    /**
     * 在后台线程中被调用，此时可以访问网络并以及做其他耗时操作。
     */
    public void workOnAsyncTask(boolean isDebugMode) {
        Timer timer = new Timer();
        Context context = AppContextUtil.getContext();
        NetStateManager.init(context);// 初始化网络状态监听器
        timer.d("NetStateManager init");
        ActiveAndroid.initialize(context, isDebugMode);
        timer.d("ActiveAndroid init");
    }

    /**
     * 释放应用程序使用的资源
     */
    public void destroy() {
        ServerTimeUtils.destroy();
        ActiveAndroid.dispose();
        NetStateManager.onExit(AppContextUtil.getContext());
        PageManager.INSTANCE.destroy();
    }

    /**
     * 退出App， 结束进程
     */
    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Follows killProcess as a second way to stop the process.
        System.exit(0);
    }
}
