/*
 * Executes each start intent that carries a request on a fixed thread pool, creating and running
 * the request's Operation there and sending a result code and Bundle through the intent's
 * ResultReceiver. A failure is sorted by its cause. An IOException anywhere in the cause chain is
 * a connection error. A CustomRequestException, thrown directly or wrapped once in a
 * HermesException, is a custom error. Anything else is a data error with an empty Bundle. mRunning
 * counts the requests accepted but not yet finished and is only changed on the main thread. When
 * it drops to zero the service stops itself with the latest start id.
 */
package com.nd.hy.android.hermes.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.base.Operation;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行请求的服务：每个请求在线程池中由其{@link Operation}执行，结果经请求附带的ResultReceiver送回
 * {@link RequestManager}。所有请求结束后服务自行停止。
 */
public abstract class RequestService extends Service {

    /**
     * The request extra must be present for any work to be done; the receiver extra may be
     * missing, and the result is then dropped.
     */
    public static final String INTENT_EXTRA_REQUEST = "com.nd.hy.android.hermes.frame.extra.request";
    public static final String INTENT_EXTRA_RECEIVER = "com.nd.hy.android.hermes.frame.extra.receiver";

    /**
     * Result codes handed to ResultReceiver.send, chosen in handleIntent.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CONNECTION_ERROR = 1;
    public static final int RESULT_DATA_ERROR = 2;
    public static final int RESULT_CUSTOM_ERROR = 3;

    /** 连接错误结果中的状态码 */
    public static final String BUNDLE_STATUS_CODE = "statusCode";
    /** 自定义错误结果中的消息 */
    public static final String BUNDLE_MESSAGE = "message";
    /** 自定义错误结果中的异常类 */
    public static final String BUNDLE_EXCEPTION = "exception";

    /**
     * The pool size is read once, in onCreate, through getMaximumNumberOfThreads, so an override
     * takes effect only from that point.
     */
    private static final int MAX_THREADS = 3;

    private ExecutorService mExecutor;
    /**
     * Bound to the main looper so the decrement runs on the same thread as the increment in
     * onStartCommand, with no lock.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mRunning;
    /**
     * stopSelf(startId) stops only when no newer start command has arrived, so a request that
     * comes in while another finishes keeps the service alive.
     */
    private int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(getMaximumNumberOfThreads());
    }

    protected int getMaximumNumberOfThreads() {
        return MAX_THREADS;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mLastStartId = startId;
        // A null intent, or one without a request, does no work but can still stop a service that
        // has nothing left to run.
        if (intent == null || !intent.hasExtra(INTENT_EXTRA_REQUEST)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // Raised before the task is queued, so an earlier task finishing at that moment cannot see
        // zero and stop the service while this one waits.
        mRunning++;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } finally {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRunning--;
                            stopIfIdle();
                        }
                    });
                }
            }
        });
        // Not sticky, so a killed service is not restarted to redo requests.
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (mRunning == 0) {
            stopSelf(mLastStartId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mExecutor != null) {
            // shutdown still runs the tasks already submitted; their posted decrements still reach
            // the main handler.
            mExecutor.shutdown();
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        int code;
        Bundle data;
        try {
            // A missing Operation class, a failed instantiation or a null request all raise
            // exceptions that land in the catch block below.
            Operation operation = getOperationForType(request);
            data = operation.execute(this, request);
            code = RESULT_SUCCESS;
        } catch (Exception e) {
            HermesLogger.E.print(e);
            CustomRequestException custom = customCauseOf(e);
            // The IO check comes first. For example, a HermesException wrapping a
            // CustomRequestException whose cause is an IOException walks e, then the custom
            // exception, then the IOException, and is reported as a connection error.
            if (hasIOCause(e)) {
                code = RESULT_CONNECTION_ERROR;
                data = onConnectionError(request, e);
            } else if (custom != null) {
                code = RESULT_CUSTOM_ERROR;
                data = onCustomRequestException(request, custom);
            } else {
                code = RESULT_DATA_ERROR;
                data = null;
            }
        }
        if (receiver != null) {
            // The receiver always gets a Bundle, empty for data errors.
            receiver.send(code, data == null ? new Bundle() : data);
        }
    }

    /**
     * 新建请求的Operation（须有无参构造函数）
     */
    protected Operation getOperationForType(Request request) throws Exception {
        // Needs an accessible no-arg constructor. InstantiationException or IllegalAccessException
        // is neither IO nor custom, so it is reported as a data error.
        return request.getOperationClass().newInstance();
    }

    /**
     * 连接错误的结果数据，含状态码-1
     */
    protected Bundle onConnectionError(Request request, Exception e) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_STATUS_CODE, -1);
        return bundle;
    }

    /**
     * 自定义错误的结果数据：异常自带的数据，加上"message"（异常消息）和"exception"（异常类）
     */
    protected Bundle onCustomRequestException(Request request, CustomRequestException e) {
        Bundle bundle = e.onRequestException(request);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A message already put in the exception's own Bundle is kept; the exception class is
        // always written, replacing any value under that key.
        if (!bundle.containsKey(BUNDLE_MESSAGE)) {
            bundle.putString(BUNDLE_MESSAGE, e.getMessage());
        }
        bundle.putSerializable(BUNDLE_EXCEPTION, e.getClass());
        return bundle;
    }

    private static boolean hasIOCause(Throwable e) {
        // Walks the cause chain to its end and also stops at a cause that points to itself.
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义错误：包装其它异常的HermesException取被包装的自定义错误，被包装的不是自定义错误时为null
     */
    private static CustomRequestException customCauseOf(Exception e) {
        // Only one level is unwrapped. A HermesException wrapping a RuntimeException that wraps a
        // CustomRequestException yields null, which makes it a data error.
        if (e instanceof HermesException && e.getCause() != null) {
            Throwable cause = e.getCause();
            return cause instanceof CustomRequestException ? (CustomRequestException) cause : null;
        }
        return e instanceof CustomRequestException ? (CustomRequestException) e : null;
    }
}
