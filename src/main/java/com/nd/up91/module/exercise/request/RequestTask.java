/*
 * Runs one BaseRequest on a background thread and reports the outcome to a RequestCallback on the
 * main thread. doInBackground stores the result and a success flag in fields, and onPostExecute
 * reads them afterwards, so the two steps share state through this instance.
 */
package com.nd.up91.module.exercise.request;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class RequestTask<T> extends AsyncTask <Void, Void, Void>
{
    boolean     successed;
    RequestCallback callback;
    BaseRequest<T> request;
    T result;

    public RequestTask(BaseRequest<T> request, RequestCallback callback)
    {
        this.request  = request;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        Log.e("DDDD","doInBackground");
        try
        {
            this.result = request.execute();
            successed = true;
        }
        catch (Exception ex)
        {
            // Any exception, checked or unchecked, marks failure, and its details go only to the
            // stack trace.
            successed = false;
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused)
    {
        Log.e("DDDD","onPostExecute");
        // With no callback the result is dropped silently, and on failure the callback only ever
        // receives the CUSTOM error type.
        if (callback != null)
        {
            if (successed)
            {
                callback.onSuccess(result);
            }
            else
            {
                callback.onFail(RequestCallback.ErrorTypeEnum.CUSTOM);
            }
        }
    }

}
