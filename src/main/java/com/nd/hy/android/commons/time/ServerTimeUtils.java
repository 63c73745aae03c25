/*
 * Keeps an offset between a server clock and the device clock, so getTime can return
 * server-aligned milliseconds. init stores the Context, binds an optional QueryTimeable, registers
 * for time-change broadcasts and starts an asynchronous query whose result sets sOffsetTime;
 * destroy undoes this. Until an offset exists, getTime returns device time and retries the query,
 * while getTimeSync queries on the calling thread. sIsFetching skips a new query while one is
 * running.
 */
package com.nd.hy.android.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.SafeAsyncTask;

/**
 *     时间工具类，
 * <p><b>使用说明：</b></p>
 * <p>1. 在Application中初始化即可。如果仅需要本地时间，可以使用 init(Context)</p>
 * <p>2. 需要与服务器同步时间时，让传入init的Context实现QueryTimeable接口，或通过 init(Context, QueryTimeable) 传入实现，在queryTime方法中返回服务器时间。</p>
 * <p>3. 在任何需要时间的地方直接使用getTime() 方法获取时间即可。如果需要跟随服务器时间，请使用QueryTimeable实现</p>
 */
public class ServerTimeUtils {

    /**
     * 上下文
     */
    private static Context      sContext;

    /**
     * 是否已经初始化
     */
    private static boolean      hasInit;

    /**
     * 服务器端时间偏移量
     */
    private static long         sOffsetTime       = Long.MAX_VALUE;

    /**
     * 时间获取器
     */
    private static QueryTimeable sFetcher;

    /**
     * 是否正在获取时间中
     */
    private static volatile boolean sIsFetching;

    /**
     * 系统时间改变后的广播
     */
    private static BroadcastReceiver sBroadcastReceiver = new SystemTimeChangedReceiver();

    /**
     * 初始化
     */
    public static void init(@NonNull Context context) {
        // A Context that itself implements QueryTimeable becomes the fetcher.
        if (context instanceof QueryTimeable) {
            init(context, (QueryTimeable) context);
        } else {
            init(context, null);
        }
    }

    /**
     * 初始化
     */
    public static void init(@NonNull Context context, QueryTimeable fetcher) {
        // Later calls are ignored until destroy resets hasInit, so a second fetcher passed here
        // has no effect.
        if (!hasInit) {
            sContext = context;
            bindFetcher(fetcher);
            registerReceiver();
            updateTime();
            hasInit = true;
        }
    }

    public static void destroy(){
        // Nothing happens if init was never called; sFetcher stays bound until the next init
        // replaces it.
        if (null != sContext) {
            sContext.unregisterReceiver(sBroadcastReceiver);
            sOffsetTime = Long.MAX_VALUE;
            sContext = null;
            hasInit = false;
        }
    }

    /**
     * 获取时间
     */
    public static long getTime() {
        if (hasInit && hasOffsetTime()) {
            // Example: a server time of 10,000 ms fetched when the device read 9,000 ms gives an
            // offset of 1,000, so later calls return device time plus 1,000.
            return System.currentTimeMillis() + sOffsetTime;
        } else {
            // Without an offset this triggers another asynchronous fetch and answers with plain
            // device time meanwhile.
            updateTime();
            return System.currentTimeMillis();
        }
    }

    /**
     * 获取时间，如果时间未初始化，则同步获取服务器时间
     */
    public static long getTimeSync(Context context) {
        if (!hasInit) {
            init(context.getApplicationContext());
        }
        // With no fetcher there is no server to ask, so device time is returned.
        if (null == sFetcher) {
            return System.currentTimeMillis();
        }
        if (!hasOffsetTime()) {
            // queryTime runs on the calling thread here; once set, the offset is reused by later
            // calls.
            resetOffsetTime(sFetcher.queryTime());
        }
        return System.currentTimeMillis() + sOffsetTime;
    }

    /**
     * 是否获取过服务器时间偏移量
     */
    private static boolean hasOffsetTime() {
        return sOffsetTime != Long.MAX_VALUE;
    }

    /**
     * 重置服务器时间偏移量
     */
    private static void resetOffsetTime(Long serverTime) {
        // Unboxing the Long means a null server time throws NullPointerException.
        sOffsetTime = serverTime - System.currentTimeMillis();
    }

    /**
     * 注册系统时间改变的广播
     */
    private static void registerReceiver() {
        // Listens for clock, time zone and per-minute tick broadcasts through sContext, registered
        // from a SafeAsyncTask rather than inline.
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                intentFilter.addAction(Intent.ACTION_TIME_TICK);
                sContext.registerReceiver(sBroadcastReceiver, intentFilter);
                return null;
            }
        }.execute();
    }

    /**
     * 绑定时间获取器
     */
    private static void bindFetcher(QueryTimeable fetcher) {
        sFetcher = fetcher;
    }

    /**
     * 更新时间
     */
    public static void updateTime() {
        // A fetch already running makes this a no-op; onFinally clears the flag.
        if (sIsFetching) {
            return;
        }
        if (null != sFetcher) {
            sIsFetching = true;
            new SafeAsyncTask<Long>() {

                @Override
                public Long call() throws Exception {
                    return sFetcher.queryTime();
                }

                @Override
                protected void onSuccess(Long serverTime) throws Exception {
                    super.onSuccess(serverTime);
                    // The offset changes only from onSuccess, so otherwise an earlier offset or
                    // the Long.MAX_VALUE sentinel remains.
                    resetOffsetTime(serverTime);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    sIsFetching = false;
                }
            }.execute();
        }
    }

}
