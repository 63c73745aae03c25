/*
 * Serves as the shared helper that an activity or fragment forwards its lifecycle calls to. It
 * restores and saves the host's fields through RestoreUtil and runs the content callback once the
 * application is ready, waiting on the "sGlobalEventApplicationIsReady" bus event if it is not
 * ready yet. It keeps an LRU map from each posted Request to its RequestCallback. That map
 * survives a state save as a parcelable request list plus a parallel list of callback classes, and
 * onResume reconnects to it. The RequestListener methods look up and remove the matching callback
 * and report success or failure to it.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.HermesApp;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link Activity}和{@link Fragment}基类的通用功能代理类,功能如下： <br/>
 * 1.保存和恢复{@link Request}和{@link RequestCallback}<br/>
 * 2.通过{@link RestoreUtil}保存和恢复宿主的状态数据 <br/>
 * 3.默认使用基于内存的LRU缓存来缓存{@link Request},可以设置缓存大小
 * @see RxPageDelegate
 */
public class PageDelegate implements RequestManager.RequestListener {

    private static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
    private static final String SAVED_STATE_REQUEST_CALLBACK_LIST = "savedStateRequestCallbackList";
    /**
     * Static, so every delegate draws from one sequence: the first generateLoaderId call in the
     * process returns 1, the next 2, and so on.
     */
    private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();
    /** 默认请求缓存大小{@value} */
    public static int sRequestCacheSize = 10;
    protected ICallback<Bundle> mCallback;
    /**
     * The capacity is read from sRequestCacheSize when the delegate is built, 10 by default.
     * Putting an eleventh entry evicts the least recently used one, and a later result for that
     * request then finds no callback here.
     */
    protected LruCache<Request, RequestCallback> mRequestCache = new LruCache<>(PageDelegate.sRequestCacheSize);
    private EventReceiver mEventReceiver;
    /**
     * Guards the content callback so afterCreate, the ready event and a manual fire from onStart
     * run it at most once between them.
     */
    private boolean mHasCallCreate = false;
    private Object host;

    public PageDelegate(Object host, ICallback<Bundle> callback){
        this.host = host;
        this.mCallback = callback;
    }

    /**
     * 设置默认请求缓存的大小
     * @param mRequestCacheSize Size of the cache (in entries).
     */
    public static void setDefaultRequestCacheSize(int mRequestCacheSize){
        // Only delegates constructed after this call see the new size, because each cache takes
        // its capacity at field initialisation.
        PageDelegate.sRequestCacheSize = mRequestCacheSize;
    }

    /**
     * 返回请求缓存的大小
     * @return Size of the cache (in entries).
     */
    protected int getRequestCacheSize(){
        return sRequestCacheSize;
    }

    public Object getHost(){
        return host;
    }

    public void onCreate(Bundle savedInstanceState){
        // Host fields are restored before the request cache is rebuilt, so the host's state is in
        // place before later lifecycle steps use it.
        RestoreUtil.loadState(savedInstanceState, host);
        onLoadRequestCache(savedInstanceState);
    }

    public void afterCreate(Bundle savedInstanceState){
        // If the app is already ready, the callback runs immediately; otherwise it is postponed
        // until the ready event arrives.
        mHasCallCreate = HermesApp.isReady();
        if (mHasCallCreate) {
            mCallback.callback(savedInstanceState);
        } else {
            registerReadyEvent(savedInstanceState);
        }
    }

    private void registerReadyEvent(final Bundle savedInstanceState){
        if (mHasCallCreate) {
            return;
        }
        // The receiver unregisters itself after its first event. onApplicationIsReady checks the
        // flag as well, so a repeated delivery does nothing.
        mEventReceiver = new EventReceiver<Object>() {

            @Override
            public void onEvent(String name, Object arg) {
                onApplicationIsReady(savedInstanceState);
                EventBus.unregisterReceiver(this);
            }
        };
        EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
    }

    private void onApplicationIsReady(Bundle savedInstanceState){
        if (!mHasCallCreate) {
            mCallback.callback(savedInstanceState);
            mHasCallCreate = true;
        }
    }

    private void onLoadRequestCache(Bundle savedInstanceState){
        // Clears entries from any earlier create so that restored pairs are not mixed with stale
        // ones.
        mRequestCache.evictAll(); // 先清空之前缓存
        if (savedInstanceState != null) {

            List<Request> requestList = savedInstanceState
                    .getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
            try {
                ArrayList<RequestCallback> callbackList = loadRequestCallbackList(savedInstanceState);
                // Requests and callbacks are paired by index. For example, 3 requests and 3
                // classes give request i with a fresh instance of class i. If a null callback was
                // skipped on save, giving 3 requests and 2 classes, nothing is restored.
                if (requestList != null && callbackList != null && requestList.size() == callbackList.size()) {
                    for (int i = 0, size = requestList.size(); i < size; i++) {
                        Request request = requestList.get(i);
                        RequestCallback callback = callbackList.get(i);
                        mRequestCache.put(request, callback);
                    }
                }
            } catch (IllegalAccessException e) {
                // A reflection failure is thrown before any put, so the cache stays empty and only
                // the stack trace is printed.
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private void onSaveRequestCache(Bundle outBundle){
        List<Request> requestList = new ArrayList<Request>();
        List<RequestCallback> callbackList = new ArrayList<RequestCallback>();
        // Both lists are filled from the same snapshot in the same order, which keeps index i of
        // each list referring to the same entry.
        for (Map.Entry<Request, RequestCallback> entry : mRequestCache.snapshot().entrySet()) {
            requestList.add(entry.getKey());
            callbackList.add(entry.getValue());
        }
        outBundle.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, (ArrayList<Request>) requestList);
        saveRequestCallbackClazz(outBundle, callbackList);
    }

    @SuppressWarnings("unchecked")
    private void saveRequestCallbackClazz(Bundle outBundle, List<RequestCallback> callbackList){
        if (callbackList == null) {
            return;
        }
        ArrayList<Class<?>> callbackClassList = new ArrayList<Class<?>>(callbackList.size());
        for (RequestCallback requestCallback : callbackList) {
            if (requestCallback != null) {
                // Only the class is stored, not the callback object. Restored callbacks are new
                // instances, so any fields or captured references of the original are lost.
                callbackClassList.add(requestCallback.getClass());
            }
        }
        outBundle.putSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST, callbackClassList);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<RequestCallback> loadRequestCallbackList(Bundle savedInstanceState)
            throws IllegalAccessException, InstantiationException{
        if (savedInstanceState == null) {
            return new ArrayList<RequestCallback>();
        }
        ArrayList<RequestCallback> callbackList = new ArrayList<RequestCallback>();
        ArrayList<Class<?>> callbackClassList = (ArrayList<Class<?>>) savedInstanceState
                .getSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST);
        for (Class<?> callbackClazz : callbackClassList) {
            // newInstance needs an accessible no-argument constructor. A class without one throws,
            // and onLoadRequestCache catches that.
            RequestCallback callback = (RequestCallback) callbackClazz.newInstance();
            callbackList.add(callback);
        }
        return callbackList;
    }

    public static int generateLoaderId(){
        return LOADER_COUNTER.addAndGet(1);
    }

    @SuppressWarnings("unchecked")
    public void onStart(){
        // The host's annotated receivers are registered for the started period and removed again
        // in onStop.
        EventBus.registerAnnotatedReceiver(host);
        // onStop dropped the ready receiver, so it is registered again here. If the app became
        // ready while the host was stopped, the event was missed, and the receiver is fired by
        // hand instead.
        if (mEventReceiver != null && !mHasCallCreate) {
            EventBus.unregisterReceiver(mEventReceiver);
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
            if (HermesApp.isReady()) {
                mEventReceiver.onEvent("sGlobalEventApplicationIsReady", null);
            }
        }
    }

    public void onResume(){
        // The loop walks a snapshot copy, so removing entries inside it does not change the set
        // being iterated.
        Set<Map.Entry<Request, RequestCallback>> entrySet = mRequestCache.snapshot().entrySet();
        RequestManager requestManager = getRequestManager();
        for (Map.Entry<Request, RequestCallback> entry : entrySet) {
            Request request = entry.getKey();
            // A request still running gets this delegate back as its listener. A finished one is
            // handed to callListenerWithCachedData and then dropped from the cache.
            if (requestManager.isRequestInProgress(request)) {
                requestManager.addRequestListener(this, request);
            } else {
                requestManager.callListenerWithCachedData(this, request);
                mRequestCache.remove(request);
            }
        }
    }

    public void onPause(){
        if (mRequestCache.size() > 0) {
            // The listener is removed only while requests are pending. With an empty cache,
            // nothing was registered in onResume.
            getRequestManager().removeRequestListener(this);
        }
    }

    public void onSave(Bundle outBundle){
        RestoreUtil.saveState(outBundle, host);
        // Saves the pending requests so onCreate can rebuild them after the host is recreated.
        onSaveRequestCache(outBundle);
    }

    public void onStop(){
        // Drops the ready receiver if it never fired. onStart registers it again until the
        // callback has run.
        if (mEventReceiver != null) {
            EventBus.unregisterReceiver(mEventReceiver);
        }
        EventBus.unregisterAnnotatedReceiver(host);
    }

    /**
     * 执行{@link Action},并将返回的{@link Request}保存,用于通知回调
     * @param action {@link Action}
     * @param requestCallback 请求回调
     */
    public <Result extends Serializable> void postAction(Action<Result> action,
            RequestCallback<Result> requestCallback){
        ActionHandler actionHandler = ActionHandler.INSTANCE;
        // This delegate is registered as the listener. The returned Request becomes the cache key,
        // so later results are matched by Request equality.
        Request request = actionHandler.postAction(action, this);
        mRequestCache.put(request, requestCallback);
    }

    protected RequestManager getRequestManager(){
        ActionHandler handler = ActionHandler.INSTANCE;
        return handler.getRequestManager();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData){
        // The entry is consumed before the callback runs, so a second report for the same request
        // finds no callback.
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            // The result is read from the "bundle-result" key; if that key is absent, onSuccess
            // receives null.
            if (resultData.containsKey("bundle-result")) {
                Object result = resultData.getSerializable("bundle-result");
                callback.onSuccess(result);
            } else {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode){
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            callback.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
        }
    }

    @Override
    public void onRequestDataError(Request request){
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            callback.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
        }
    }

    @Override
    public void onRequestCustomError(Request request, Bundle resultData){
        // Unlike the other outcomes, the entry is removed only when the chosen error type requires
        // it, so a retained callback can still receive a later report for the same request.
        RequestCallback callback = mRequestCache.get(request);
        if (callback != null) {
            String errorMessage = resultData.getString("message");
            Class<? extends CustomRequestException> clazz = getCustomExceptionClazz(resultData);
            // handleCustomError is the subclass hook. A null return falls back to a generic type
            // built from the bundle's "message", which always requests removal.
            CustomErrorType customErrorType = handleCustomError(request, resultData, errorMessage,
                    clazz);
            if (customErrorType == null) {
                customErrorType = getMessageErrorType(resultData);
            }
            if (customErrorType.mustRemoveRequestFromCache()) {
                mRequestCache.remove(request);
            }
            callback.onFail(customErrorType);
        } else {
            mRequestCache.remove(request);
        }
    }

    private Class<? extends CustomRequestException> getCustomExceptionClazz(Bundle resultData){
        // The exception class is stored as a Serializable under "exception". The method returns
        // null when the key is absent, and the hook receives that null.
        if (resultData.containsKey("exception")) {
            @SuppressWarnings("unchecked")
            Class<? extends CustomRequestException> clazz = (Class<? extends CustomRequestException>) resultData
                    .getSerializable("exception");
            return clazz;
        }
        return null;
    }

    private CustomErrorType getMessageErrorType(Bundle resultData){
        boolean hasMessage = resultData != null
                && resultData.containsKey("message");
        // Uses the CUSTOM default message when the bundle has no "message". A null bundle is
        // replaced by an empty one so getData honours @NonNull.
        final String message = hasMessage ? resultData.getString("message")
                : RequestCallback.ErrorTypeEnum.CUSTOM.getMessage();
        final Bundle extra = resultData == null ? new Bundle() : resultData;
        return new CustomErrorType() {

            private Bundle data = extra;

            @NonNull
            @Override
            public Bundle getData(){
                return data;
            }

            @Override
            public String getMessage(){
                return message;
            }

            @Override
            public boolean mustRemoveRequestFromCache(){
                return true;
            }
        };
    }

    /**
     * Returns null by default, which selects the generic message-based error in
     * onRequestCustomError. Subclasses can return their own type and choose whether the request
     * stays cached.
     */
    protected CustomErrorType handleCustomError(Request request, Bundle resultData, String message,
            Class<? extends CustomRequestException> clazz){
        return null;
    }

    public interface CustomErrorType extends RequestCallback.ErrorType{

        /**
         * Returning false keeps the request-to-callback entry after the custom error is reported.
         */
        boolean mustRemoveRequestFromCache();
    }

}
