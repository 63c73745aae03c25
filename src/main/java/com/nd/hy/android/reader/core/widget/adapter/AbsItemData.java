package com.nd.hy.android.reader.core.widget.adapter;

/**
 * Wraps what a render adapter shows (e.g. a Document) and says how many items it has and which
 * is where.
 */
public abstract class AbsItemData<T> {

    private final T mData;

    public AbsItemData(T data) {
        mData = data;
    }

    public T get() {
        return mData;
    }

    public abstract int getCount();

    public abstract Object getItem(int position);
}
