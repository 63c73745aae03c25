/*
 * Composes each bound Observable to subscribe on the io scheduler, deliver on the main thread and
 * complete when mEnd emits. end() fires that signal for everything composed so far.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Rx页面代理的共同部分：绑定的Observable在io线程订阅、在主线程回调，并在页面结束时（{@link #end()}）取消
 */
abstract class LifecycleRxPageDelegate extends RxPageDelegate {

    /**
     * A PublishSubject does not replay, so a stream bound after end() keeps running until end() is
     * called again.
     */
    private final PublishSubject<Object> mEnd = PublishSubject.create();

    LifecycleRxPageDelegate(Object host, ICallback<Bundle> callback) {
        super(host, callback);
    }

    /** 结束此前绑定的所有Observable */
    protected final void end() {
        mEnd.onNext(null);
    }

    @Override
    protected <T> Observable bindLifecycle(Observable<T> source) {
        return source.compose(this.<T>getTransformer());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Observable.Transformer<? super T, ? extends T> getTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // takeUntil comes last, so the end signal unsubscribes both the io work and the
                // main-thread delivery.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(mEnd);
            }
        };
    }
}
