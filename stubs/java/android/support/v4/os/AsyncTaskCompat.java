// Stand-in for the support library's android.support.v4.os.AsyncTaskCompat, removed in support 27
// (the build uses support 28).
package android.support.v4.os;

import android.os.AsyncTask;

/** Runs an AsyncTask on the parallel thread pool. */
public final class AsyncTaskCompat {

    private AsyncTaskCompat() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }
}
