/*
 * Runs call() on a shared pool of background threads and hands its result or failure to the main
 * thread through a Handler. There, onSuccess or onException runs first and onFinally runs last.
 */
package com.nd.hy.android.auth.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A call to the auth centre run off the main thread: call() runs in the background, then
 * onSuccess (or onException) and onFinally run on the main thread.
 */
public abstract class BaseTask<T> implements Callable<T> {

    /**
     * A cached pool, so tasks start at once on an idle or new thread and are never queued behind
     * one another.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public abstract T call() throws Exception;

    public void execute() {
        // Bound to the main looper, so execute() may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A null result with no failure still goes to onSuccess.
                T result = null;
                Exception failure = null;
                try {
                    result = call();
                } catch (Exception e) {
                    failure = e;
                }
                final T finalResult = result;
                final Exception finalFailure = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (finalFailure != null) {
                                onException(finalFailure);
                            } else {
                                onSuccess(finalResult);
                            }
                        } catch (Exception e) {
                            // An exception thrown by onSuccess also ends up in onException.
                            onException(e);
                        } finally {
                            // Runs after whichever callback ran, even when the callback threw.
                            onFinally();
                        }
                    }
                });
            }
        });
    }

    protected void onSuccess(T t) throws Exception {
    }

    /**
     * Without an override, failures are only printed.
     */
    protected void onException(Exception e) {
        e.printStackTrace();
    }

    protected void onFinally() {
    }
}
