package com.sp.views.adapter.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.item.NoDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are item objects: each data item names its row kind
 * ({@link #getItemViewType(Object)}, any object with equals), and {@link #getItemView(Object)}
 * makes one item object per row view for that kind.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvAdapterItem> {

    private List<T> mDataList;
    /** The row kinds met so far; a kind's index is its RecyclerView view type. */
    private final List<Object> mItemTypes = new ArrayList<>();

    protected CommonRcvAdapter(List<T> data) {
        mDataList = data != null ? data : new ArrayList<T>();
    }

    /** The row kind of a data item; all items are one kind unless overridden. */
    public Object getItemViewType(T item) {
        return -1;
    }

    /** A new row object for a row kind. */
    @NonNull
    public abstract NoDataItem getItemView(Object type);

    public List<T> getDataList() {
        return mDataList;
    }

    /** Shows this list from now on. */
    public void updateData(List<T> data) {
        mDataList = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mDataList.get(position));
        int index = mItemTypes.indexOf(type);
        if (index < 0) {
            mItemTypes.add(type);
            index = mItemTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RcvAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        NoDataItem item = getItemView(mItemTypes.get(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        return new RcvAdapterItem(view, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RcvAdapterItem holder, int position) {
        if (holder.item instanceof AdapterItem) {
            ((AdapterItem<T>) holder.item).onUpdateViews(mDataList.get(position), position);
        }
    }

    /** A row view and the item object that fills it. */
    public static class RcvAdapterItem extends RecyclerView.ViewHolder {

        final NoDataItem item;

        RcvAdapterItem(View itemView, NoDataItem item) {
            super(itemView);
            this.item = item;
            item.onBindViews(itemView);
            item.onSetViews();
        }
    }
}
