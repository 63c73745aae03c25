/*
 * Drives application start-up and shutdown through one shared static AppDelegate. create times
 * onInitialize on the calling thread, then starts a background task that runs the delegate's async
 * setup and afterCreate. When that task finishes, it posts a sticky ready event, marks the context
 * ready and starts a second task for doInBackground. destroy runs the subclass's onDestroy before
 * the delegate releases resources, and exit ends the process.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * Hermes专用：应用程序初始化，销毁框架类
 */
public abstract class HermesAppHelper {
    /**
     * Static, so every helper shares one delegate.
     */
    private static AppDelegate sAppDelegate = new AppDelegate();

    /**
     * 在主线程上被调用，这时候还未显示过任何Activity，因此稍耗时的操作可能会导致应用程序无法启动
     */
    public void create(final Context context) {
        // 在主线程调用
        final long cost = Timer.compute(new Runnable() {
            @Override
            public void run() {
                HermesAppHelper.this.onInitialize(context);
            }
        });
        // Started after timing ends, so only onInitialize counts toward the cost.
        afterInit();
        // The limit is 10 ms: a cost of 25 ms logs as an error, 8 ms as a debug message.
        if (cost > LIMIT_COST_TIME) {
            HermesLogger.E.print("onInitialize cost time(ms): " + cost);
        } else {
            HermesLogger.D.print("onInitialize cost time(ms): " + cost);
        }
    }

    private void afterInit() {
        new SafeAsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                sAppDelegate.workOnAsyncTask(HermesLogger.isDebugLevel());
                HermesAppHelper.this.afterCreate();
                return null;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();

                //向全局事件总线，发射全局事件，表示Application已经初始化完毕
                EventBus.postEventSticky("sGlobalEventApplicationIsReady");

                // isReady in BaseHermesApp reads this flag; the flag and the sticky event come
                // only after the async setup, and doInBackground starts only after both.
                AppContextUtil.setIsReady(true);
                startBackgroundTask();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                HermesLogger.E.print(e);
            }

        }.execute();
    }

    private void startBackgroundTask() {
        new SafeAsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                doInBackground();
                return null;
            }

        }.execute();
    }

    /**
     * 应用程序初始化入口。如果在该方法中操作耗时过大，则导致应用程序无法正常启动
     * 
     * @param context Application上下文
     */
    protected void onInitialize(Context context) {
        // The one-argument form passes no request manager on to the delegate.
        this.onInitialize(context, null);
    }

    /**
     * 应用程序初始化入口。如果在该方法中操作耗时过大，则导致应用程序无法正常启动
     * 
     * @param context Application上下文
     */
    protected void onInitialize(Context context, RequestManager requestManager) {
        sAppDelegate.onCreate(context, requestManager);
    }

    /**
     * 应用程序结束入口
     */
    public void destroy() {
        // Subclass cleanup runs before the delegate disposes of the database and the network
        // listener.
        this.onDestroy();
        sAppDelegate.destroy();
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        sAppDelegate.exit();
    }

    /**
     * 初始化完成后调用，在后台线程中执行。
     */
    protected abstract void afterCreate();

    /**
     * 在后台执行的方法。在该方法中可以进行耗时的操作，例如网络连接，本地数据读取，等等。
     */
    protected void doInBackground() {
    };

    protected abstract void onDestroy();

    private static final int  LIMIT_COST_TIME   = 10;
}
