package com.nd.hy.android.educloud.base;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 应用的线程池
 */
public class AppThreadPools {

    /** 后台操作（下载状态、数据库）用的单线程池，任务按提交顺序执行 */
    public static final Executor BACKGROUND_OPERATION_POOLS = Executors.newSingleThreadExecutor();
}
