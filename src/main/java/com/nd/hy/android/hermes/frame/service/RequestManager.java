/*
 * Tracks each request from start to result. execute records the request and its listeners in an
 * in-progress map, then starts the service with the request and a ResultReceiver. The receiver
 * hands the result to onResult on the main thread. onResult removes the entry, caches the result
 * if the request asks for that, and calls each listener through dispatch. A page that detached
 * while a request ran can later fetch a cached result with callListenerWithCachedData.
 */
package com.nd.hy.android.hermes.frame.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.util.LruCache;

import com.nd.hy.android.hermes.frame.base.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 把请求交给应用的{@link RequestService}在后台执行，并在主线程把结果分发给请求的监听者。
 * 相同的请求在执行中时不会重复执行，只追加监听者。
 */
public class RequestManager {

    /**
     * LruCache counts entries by default, so caching a 31st result evicts the least recently used
     * one.
     */
    private static final int MEMORY_CACHE_SIZE = 30;

    private final Context mContext;
    private final Class<? extends RequestService> mRequestService;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** 执行中的请求 -> 监听者 */
    private final Map<Request, List<RequestListener>> mInProgress = new HashMap<Request, List<RequestListener>>();
    /** 开启内存缓存的请求的最近结果 */
    private final LruCache<Request, Result> mMemoryCache = new LruCache<Request, Result>(MEMORY_CACHE_SIZE);

    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        // Keeps the application context when there is one, so the manager does not hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRequestService = requestService;
    }

    public final synchronized boolean isRequestInProgress(Request request) {
        return mInProgress.containsKey(request);
    }

    /**
     * 执行请求；listener可为null
     */
    public final void execute(Request request, RequestListener listener) {
        // Lookup and insert share one lock, so two calls with equal requests cannot both start the
        // service; the service itself is started outside the lock.
        synchronized (this) {
            List<RequestListener> listeners = mInProgress.get(request);
            if (listeners != null) {
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
                // An equal request already running only gains the listener, without duplicates,
                // and no second service call is made.
                return;
            }
            listeners = new ArrayList<RequestListener>();
            if (listener != null) {
                listeners.add(listener);
            }
            mInProgress.put(request, listeners);
        }
        Intent intent = new Intent(mContext, mRequestService);
        intent.putExtra(RequestService.INTENT_EXTRA_REQUEST, request);
        // The receiver is bound to this request, which is how the result finds its map entry
        // again.
        intent.putExtra(RequestService.INTENT_EXTRA_RECEIVER, new RequestReceiver(request));
        mContext.startService(intent);
    }

    /**
     * 给执行中的请求追加监听者；请求不在执行中时不做任何事
     */
    public final synchronized void addRequestListener(RequestListener listener, Request request) {
        List<RequestListener> listeners = mInProgress.get(request);
        if (listeners != null && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 从所有执行中的请求中移除监听者
     */
    public final synchronized void removeRequestListener(RequestListener listener) {
        // The requests keep running; a removed listener just misses their results, which caching
        // requests still keep.
        for (List<RequestListener> listeners : mInProgress.values()) {
            listeners.remove(listener);
        }
    }

    /**
     * 把已完成请求的缓存结果交给监听者。请求开启内存缓存而结果已不在时，按连接错误通知。
     */
    public final void callListenerWithCachedData(RequestListener listener, Request request) {
        // Does nothing for a null listener or a request without caching.
        if (listener == null || !request.isMemoryCacheEnabled()) {
            return;
        }
        Result result = mMemoryCache.get(request);
        if (result != null) {
            dispatch(listener, request, result.code, result.data);
        } else {
            // Also reached when the request has not finished yet, since only finished results are
            // cached.
            listener.onRequestConnectionError(request, -1);
        }
    }

    private void onResult(Request request, int resultCode, Bundle data) {
        List<RequestListener> listeners;
        synchronized (this) {
            // The entry is removed before any listener runs, so a listener that executes the same
            // request again starts a new run instead of joining the finished one.
            listeners = mInProgress.remove(request);
        }
        // The result is cached even when no listener is left, so a page that removed itself can
        // still collect it.
        if (request.isMemoryCacheEnabled()) {
            mMemoryCache.put(request, new Result(resultCode, data));
        }
        if (listeners == null) {
            return;
        }
        for (Iterator<RequestListener> it = listeners.iterator(); it.hasNext(); ) {
            dispatch(it.next(), request, resultCode, data);
        }
    }

    private static void dispatch(RequestListener listener, Request request, int resultCode, Bundle data) {
        // Each result reaches exactly one of the four listener methods; an unknown code counts as
        // a data error.
        switch (resultCode) {
            case RequestService.RESULT_SUCCESS:
                listener.onRequestFinished(request, data);
                break;
            case RequestService.RESULT_CONNECTION_ERROR:
                // The status code is -1 when the service supplied none.
                listener.onRequestConnectionError(request, data.getInt(RequestService.BUNDLE_STATUS_CODE, -1));
                break;
            case RequestService.RESULT_CUSTOM_ERROR:
                listener.onRequestCustomError(request, data);
                break;
            default:
                listener.onRequestDataError(request);
                break;
        }
    }

    /**
     * A cached result: the code and data that dispatch replays.
     */
    private static final class Result {
        final int code;
        final Bundle data;

        Result(int code, Bundle data) {
            this.code = code;
            this.data = data;
        }
    }

    /** 在主线程收到服务的结果 */
    private final class RequestReceiver extends ResultReceiver {
        private final Request mRequest;

        RequestReceiver(Request request) {
            super(mMainHandler);
            mRequest = request;
        }

        @Override
        protected void onReceiveResult(final int resultCode, Bundle resultData) {
            // A null result becomes an empty Bundle so dispatch can read from it without null
            // checks.
            final Bundle data = resultData == null ? new Bundle() : resultData;
            // Either way onResult runs on the main thread, which is where listeners are called.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // delivered without the handler (e.g. sent from the worker thread directly)
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(mRequest, resultCode, data);
                    }
                });
                return;
            }
            onResult(mRequest, resultCode, data);
        }
    }

    /**
     * 请求结果的监听者，在主线程调用
     */
    public interface RequestListener {

        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }
}
