/*
 * Adapts Retrofit's RestAdapter logging to Android's log, writing every message at info level
 * under the tag passed to the constructor.
 */
package com.nd.up91.module.exercise.request;

import android.util.Log;

import retrofit.RestAdapter;

public class ReqestLog implements RestAdapter.Log
{
    private String logTag;
    
    public ReqestLog(String logTag)
    {
        this.logTag = logTag;
    }
    
    @Override
    public void log(String message)
    {
        Log.i(logTag, message);
    }
}
