package com.nd.hy.android.educloud.view.course.home;

/**
 * Result of an asynchronous step, e.g. whether a resource could be opened.
 */
public interface Callback<T> {
    void onComplete(T data);
}
