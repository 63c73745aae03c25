/*
 * Shows search history in a RecyclerView as a "recently_search" header, "search_item" rows and a
 * "clear_history" footer, and narrows the rows with a Filter. The filter reads mOriginalData on
 * Android's worker thread and picks at most maxMatch entries whose String data contains the typed
 * text, ignoring case. On the UI thread, publishResults stores them in mData, wraps a non-empty
 * result with a header and footer, and hands the list to updateData. getItemViewType returns each
 * item's data type, and getItemView maps that type back to an item view.
 */
package com.nd.hy.android.educloud.view.theory.search.adapter;

import android.support.annotation.NonNull;
import android.widget.Filter;
import android.widget.Filterable;

import com.nd.hy.android.educloud.view.theory.search.SearchFooterItem;
import com.nd.hy.android.educloud.view.theory.search.SearchHeaderItem;
import com.nd.hy.android.educloud.view.theory.search.SearchHistoryItem;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends CommonRcvAdapter<SearchBase> implements Filterable {

    private List<SearchBase> mData;
    private List<SearchBase> mOriginalData;
    private ArrayFilter mFilter;
    //防止过滤过程中出现并发错误
    private final Object mLock = new Object();
    //自动完成状态下，过滤的最大匹配数
    private int maxMatch = 5;

    /**
     * hold两个数据集, 原始数据集（没有经过过滤后的数据）和 当前数据集（经过过滤后的数据）
     * @param originalData
     * @param data
     */
    public SearchHistoryAdapter(List<SearchBase> originalData, List<SearchBase> data) {
        super(data);
        mFilter = null;
        mData = data;
        mOriginalData = originalData;
    }

    @NonNull
    @Override
    public AdapterItem<SearchBase> getItemView(Object type) {
        // The type is the string from getItemViewType, so these case labels must match the data
        // types stored on SearchBase items; the footer item gets this adapter.
        switch ((String) type) {
            case "recently_search":
                return new SearchHeaderItem();
            case "search_item":
                return new SearchHistoryItem();
            case "clear_history":
                return new SearchFooterItem(this);
        }
        return null;
    }

    @Override
    public Object getItemViewType(SearchBase item) {
        return item.getDataType();
    }

    @Override
    public int getItemCount() {
        // Counts mData, which publishResults replaces, so the count includes the added header and
        // footer rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOriginalData(List<SearchBase> originalData) {
        this.mOriginalData = originalData;
    }

    public List<SearchBase> getOriginalData() {
        return mOriginalData;
    }


    public List<SearchBase> getData(){
        return mData;
    }

    public Filter getFilter() {
        // The filter is created on the first call and reused by every later call.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // With no original list there is nothing to filter; the null result makes
            // publishResults leave the current rows as they are.
            if(mOriginalData == null) return null;
            FilterResults results = new FilterResults();

            //无prefix时, 初始化状态
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    // Empty text shows the history as is: the copy is taken under mLock and cut to
                    // the first maxMatch entries, so 8 entries give the first 5 with count 5.
                    List<SearchBase> list = new ArrayList<>(mOriginalData);
                    if(list.size() > maxMatch){
                        results.values = list.subList(0, maxMatch);
                        results.count = maxMatch;
                    } else {
                        results.values = list;
                        results.count = list.size();
                    }
                }
                //有prefix, 进行过滤
            } else {
                String prefixString = prefix.toString().toLowerCase();
                int count = mOriginalData.size();
                final List<SearchBase> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    SearchBase value = mOriginalData.get(i);
                    // Matches anywhere in the string, not only at the start: typed "Ab" becomes
                    // "ab" and matches "lab". Each original entry's data must be a String for this
                    // cast.
                    if(((String) value.getData()).toLowerCase().indexOf(prefixString) > -1){
                        newValues.add(value);
                    }
                    //使用maxMatch指定最大匹配项
                    if(maxMatch > 0 && newValues.size() >= maxMatch){
                        break;
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if(results == null){
                return;
            }
            // An empty match list gets no header or footer, so the view shows no rows.
            mData = (List<SearchBase>) results.values;
            //有数据时加上头部和尾部
            if(mData != null && !mData.isEmpty()){
                SearchBase<String> header = new SearchBase<>("recently_search", null);
                SearchBase<String> footer = new SearchBase<>("clear_history", null);
                mData.add(0, header);
                mData.add(footer);
            }

            updateData(mData);
        }
    }
}
