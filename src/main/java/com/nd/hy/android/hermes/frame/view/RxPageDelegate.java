/*
 * Provides the same ready-gated content callback and EventBus registration as PageDelegate, but
 * keeps no request cache. onCreate merges the saved-instance bundle with a second bundle and
 * restores the host's fields from the result before calling the no-argument onCreate hook. Most
 * other lifecycle methods are empty hooks for subclasses, which must also supply the Rx lifecycle
 * binding and Transformer.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

/**
 * 页面通用功能代理类,由子类提供 Rx 生命周期绑定和{@link Observable.Transformer}
 */
public abstract class RxPageDelegate {

    /**
     * This counter is separate from PageDelegate's, so ids from the two classes can coincide; for
     * example, the first call on each returns 1.
     */
    private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();
    protected ICallback<Bundle> mCallback;
    protected Object mHost;
    private EventReceiver mEventReceiver;
    private boolean mHasCallCreate = false;

    public RxPageDelegate(Object mHost, ICallback<Bundle> mSetContentViewCallback) {
        this.mHost = mHost;
        this.mCallback = mSetContentViewCallback;
    }

    public static int generateLoaderId() {
        return LOADER_COUNTER.addAndGet(1);
    }

    /**
     * 合并两个 Bundle 并恢复宿主的状态数据
     */
    public void onCreate(Bundle instanceState, Bundle bundle) {
        // The second bundle is put last, so it wins on duplicate keys. If both bundles hold "id",
        // the value from bundle is kept.
        Bundle bundleData = mergeData(instanceState, bundle);
        // A merged bundle that is empty, such as when both inputs are null, skips RestoreUtil
        // entirely.
        if (!bundleData.isEmpty()) {
            RestoreUtil.loadState(bundleData, mHost);
        }
        onCreate();
    }

    public void onCreate() {
    }

    public void afterCreate(Bundle savedInstanceState) {
        // Readiness comes from AppContextUtil here rather than HermesApp. Otherwise the flow
        // matches PageDelegate: call back now, or wait for the ready event.
        mHasCallCreate = AppContextUtil.isReady();
        if (mHasCallCreate) {
            mCallback.callback(savedInstanceState);
        } else {
            registerReadyEvent(savedInstanceState);
        }
    }

    private void registerReadyEvent(final Bundle savedInstanceState) {
        if (mHasCallCreate) {
            return;
        }
        mEventReceiver = new EventReceiver<Object>() {

            @Override
            public void onEvent(String name, Object arg) {
                onApplicationIsReady(savedInstanceState);
                EventBus.unregisterReceiver(this);
            }
        };
        EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
    }

    private void onApplicationIsReady(Bundle savedInstanceState) {
        if (!mHasCallCreate) {
            mCallback.callback(savedInstanceState);
            mHasCallCreate = true;
        }
    }

    @NonNull
    private Bundle mergeData(Bundle fragmentBundle, Bundle bundle) {
        Bundle bundleData = new Bundle();
        if (fragmentBundle != null) {
            bundleData.putAll(fragmentBundle);
        }
        if (bundle != null) {
            bundleData.putAll(bundle);
        }
        return bundleData;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onViewCreated() {
    }

    public void onDestroyView() {
    }

    @SuppressWarnings("unchecked")
    public void onStart() {
        EventBus.registerAnnotatedReceiver(mHost);
        // The receiver is registered again after onStop dropped it. If readiness arrived while the
        // host was stopped, the event is fired directly because the bus delivery was missed.
        if (mEventReceiver != null && !mHasCallCreate) {
            EventBus.unregisterReceiver(mEventReceiver);
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
            if (AppContextUtil.isReady()) {
                mEventReceiver.onEvent("sGlobalEventApplicationIsReady", null);
            }
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {

    }

    public void onStop() {
        if (mEventReceiver != null) {
            // Drops the ready receiver if it never fired. onStart registers it again until the
            // callback has run.
            EventBus.unregisterReceiver(mEventReceiver);
        }
        EventBus.unregisterAnnotatedReceiver(mHost);
    }

    public void onSave(Bundle outBundle) {
        RestoreUtil.saveState(outBundle, mHost);
    }

    /**
     * Subclasses tie the source Observable to the host's lifecycle.
     */
    protected abstract <T> Observable bindLifecycle(Observable<T> source);

    public abstract <T> Observable.Transformer<? super T, ? extends T>  getTransformer();

}
