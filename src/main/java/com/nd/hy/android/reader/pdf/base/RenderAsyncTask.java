package com.nd.hy.android.reader.pdf.base;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * 渲染异步任务
 */
public class RenderAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {


    private AbsCancellableRender<Params, Result> absCancellableTask;

    public RenderAsyncTask(AbsCancellableRender absCancellableTask) {
        this.absCancellableTask = absCancellableTask;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Result doInBackground(Params... params) {
        return absCancellableTask.doInBackground(params);
    }


    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Frees the cookie once the render has finished normally.
        absCancellableTask.doCleanup();
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so the cookie is released here instead. Order:
     * abort the native draw, wait for it to end (get() on a task already cancelled would return at
     * once), cancel the task so its result is not posted, then clean up.
     */
    public void cancel() {
        absCancellableTask.doCancel();
        try {
            get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch(CancellationException e) {
            //忽略取消产生的异常
        }
        cancel(true);
        absCancellableTask.doCleanup();
    }


    /**
     * Same order as cancel(), but every exception from get() is swallowed without logging.
     */
    public void cancelAndWait() {
        absCancellableTask.doCancel();
        try {
            get();
        } catch (InterruptedException | ExecutionException | CancellationException e) {
            //忽略等待任务结束时的异常
        }
        cancel(true);
        absCancellableTask.doCleanup();
    }

}
