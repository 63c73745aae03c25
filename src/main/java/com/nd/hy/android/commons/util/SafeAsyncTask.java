/*
 * Runs call on an Executor thread through a Task wrapper. Each callback runs on the Handler's
 * thread, the main looper unless a Handler is given, and the worker blocks until it returns. The
 * order is onPreExecute, call, onSuccess. Unless the task was cancelled, any Exception from these
 * goes to onInterrupted or onException, any other Throwable goes to onThrowable, and onFinally
 * runs in every case. Tasks built without an Executor share one fixed pool of 25 threads.
 */
package com.nd.hy.android.commons.util;

import android.os.Handler;
import android.os.Looper;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 后台任务：{@link #call()}在线程池中执行，onPreExecute、onSuccess、onException、onFinally等回调在主线程执行。
 *
 * @param <ResultT> call()的结果类型
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    public static final int DEFAULT_POOL_SIZE = 25;
    protected static final Executor DEFAULT_EXECUTOR = Executors.newFixedThreadPool(DEFAULT_POOL_SIZE);

    protected Handler handler;
    protected Executor executor;
    protected FutureTask<Void> future;

    public SafeAsyncTask() {
        this.executor = DEFAULT_EXECUTOR;
    }

    public SafeAsyncTask(Handler handler) {
        this.handler = handler;
        this.executor = DEFAULT_EXECUTOR;
    }

    public SafeAsyncTask(Executor executor) {
        this.executor = executor;
    }

    public SafeAsyncTask(Handler handler, Executor executor) {
        this.handler = handler;
        this.executor = executor;
    }

    public FutureTask<Void> future() {
        // Each call builds a new FutureTask and Task and replaces the field, so cancel affects
        // only the most recent one. The handler is captured when Task is built here.
        future = new FutureTask<Void>(newTask());
        return future;
    }

    public void execute() {
        executor.execute(future());
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // Throws until future or execute has run, since there is no FutureTask yet.
        if (future == null) {
            throw new UnsupportedOperationException("You cannot cancel this task before calling future()");
        }
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * @throws Exception 抛出的异常交给onException处理，且不再执行call()
     */
    protected void onPreExecute() throws Exception {
    }

    /**
     * @param t call()的结果
     */
    protected void onSuccess(ResultT t) throws Exception {
    }

    /**
     * 任务被中断时调用；默认交给onException
     */
    protected void onInterrupted(Exception e) {
        onException(e);
    }

    protected void onException(Exception e) throws RuntimeException {
        onThrowable(e);
    }

    /**
     * Last step of the default chain onInterrupted, onException, onThrowable, so without overrides
     * every failure ends up logged here.
     */
    protected void onThrowable(Throwable t) throws RuntimeException {
        Ln.e(t, "Throwable caught during background processing");
    }

    protected void onFinally() throws RuntimeException {
    }

    protected Task<ResultT> newTask() {
        return new Task<ResultT>(this);
    }

    public static class Task<ResultT> implements Callable<Void> {
        protected SafeAsyncTask<ResultT> parent;
        protected Handler handler;

        public Task(SafeAsyncTask<ResultT> parent) {
            this.parent = parent;
            // Falls back to a main-looper Handler, so callbacks reach the main thread when no
            // Handler was passed to SafeAsyncTask.
            this.handler = parent.handler != null ? parent.handler : new Handler(Looper.getMainLooper());
        }

        @Override
        public Void call() throws Exception {
            try {
                // An exception from onPreExecute skips doCall and onSuccess. One thrown by
                // onSuccess is handled like a failure of call.
                doPreExecute();
                doSuccess(doCall());
            } catch (final Exception e) {
                try {
                    doException(e);
                } catch (Exception f) {
                    Ln.e(f);
                }
            } catch (final Throwable t) {
                try {
                    doThrowable(t);
                } catch (Exception f) {
                    Ln.e(f);
                }
            } finally {
                // An exception from onFinally leaves Task.call and is held by the FutureTask, not
                // passed to any callback.
                doFinally();
            }
            return null;
        }

        protected void doPreExecute() throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    parent.onPreExecute();
                    return null;
                }
            });
        }

        protected ResultT doCall() throws Exception {
            return parent.call();
        }

        protected void doSuccess(final ResultT r) throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    parent.onSuccess(r);
                    return null;
                }
            });
        }

        protected void doException(final Exception e) throws Exception {
            // A task cancelled through cancel gets no error callback, including for the
            // InterruptedException that cancel(true) causes by interrupting the worker.
            if (parent.future != null && parent.future.isCancelled()) {
                return;
            }
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    // InterruptedIOException is treated like InterruptedException, since
                    // interrupted blocking I/O reports it.
                    if (e instanceof InterruptedException || e instanceof InterruptedIOException) {
                        parent.onInterrupted(e);
                    } else {
                        parent.onException(e);
                    }
                    return null;
                }
            });
        }

        protected void doThrowable(final Throwable e) throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    parent.onThrowable(e);
                    return null;
                }
            });
        }

        protected void doFinally() throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                public Object call() throws Exception {
                    parent.onFinally();
                    return null;
                }
            });
        }

        /**
         * 在主线程执行c并等待其结束；c抛出的异常在当前线程重新抛出
         */
        protected void postToUiThreadAndWait(final Callable<?> c) throws Exception {
            // When already on the handler's thread, calling inline avoids posting and then
            // blocking the very thread that must run the post.
            if (Looper.myLooper() == handler.getLooper()) {
                c.call();
                return;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the anonymous Runnable hand an exception back to the
            // waiting thread.
            final Exception[] exceptions = new Exception[1];
            handler.post(new Runnable() {
                public void run() {
                    try {
                        c.call();
                    } catch (Exception e) {
                        exceptions[0] = e;
                    } finally {
                        latch.countDown();
                    }
                }
            });
            // Blocks the worker until the callback finishes. An interrupt here throws
            // InterruptedException, which call routes to the interrupted path.
            latch.await();
            if (exceptions[0] != null) {
                throw exceptions[0];
            }
        }
    }
}
