/*
 * Base for view holders: it keeps a Context, one inflated content view and one data item of type
 * T. Subclasses call setContentView, which inflates the layout and hands the view to bindView, and
 * they build rows in populateView.
 */
package com.nd.hy.screen.biz.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseHolder<T> {

    /** Context */
    private Context mContext;
    /** ContentView */
    private View mContentView;

    /** 数据对: 变量 */
    private T mData;


    public void setContentView(int layoutId) {
        // The layout is inflated with no parent, so its root layout params are not resolved.
        // bindView runs right after, so subclasses can look up child views there.
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        bindView(mContentView);
    }


    public View findViewById(int id) {
        // Works only after setContentView has run; before that mContentView is null.
        return mContentView.findViewById(id);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }


    public View getContentView() {
        return mContentView;
    }


    public Context getContext() {
        return mContext;
    }

    public BaseHolder(Context context) {
        mContext = context;
    }

    protected abstract void bindView(View contentView);

    public abstract View populateView(T T, int position);
}
