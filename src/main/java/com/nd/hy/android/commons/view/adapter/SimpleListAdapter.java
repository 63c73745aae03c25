/*
 * List-backed adapter that answers count, item and id from mData, leaving getView to subclasses.
 * Arrays are copied into a new ArrayList while a given List is kept as the same object, and null
 * becomes an empty list, so the constructors and setData never leave mData null.
 */
package com.nd.hy.android.commons.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基于List的列表适配器，子类实现getView
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;

    public SimpleListAdapter(Context context, T[] data) {
        // Copying into an ArrayList keeps the data resizable, which the fixed-size Arrays.asList
        // view is not.
        this(context, data == null ? null : new ArrayList<T>(Arrays.asList(data)));
    }

    public SimpleListAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * @return 适配器使用的数据列表（同一对象，修改后需调用notifyDataSetChanged）
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the live list, so edits made through it need notifyDataSetChanged to show.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 替换数据并刷新；null视为空列表
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setData(T[] data) {
        setData(data == null ? null : new ArrayList<T>(Arrays.asList(data)));
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }
}
