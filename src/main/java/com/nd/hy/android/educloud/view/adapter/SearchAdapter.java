/*
 * Backs a suggestion list that narrows a full list of strings down to entries containing typed
 * text. getFilter hands out an ArrayFilter. Its performFiltering picks at most maxMatch matches
 * from mOriginalValues, and its publishResults stores them in mObjects, passes them to the base
 * adapter with setData and refreshes the list. mOriginalValues is the full source and mObjects the
 * subset currently shown. While no source list is set, filtering leaves the shown list unchanged.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseVHListAdapter<String> implements Filterable {

    /**
     * Full candidate list. Replacing it through setmOriginalValues affects only the next filter
     * pass.
     */
    private List<String> mOriginalValues;
    private List<String> mObjects;
    private Context      context;

    /**
     * Held only while copying the source for an empty query; the non-empty query path reads
     * mOriginalValues without it.
     */
    private final Object mLock       = new Object();
    /**
     * Cap on returned suggestions. For example, with 12 entries and an empty query, the first 5
     * are shown.
     */
    private int          maxMatch    = 5;
    private ArrayFilter  mFilter     = null;


    public SearchAdapter(Context context, List<String> originalValues, List<String> datas) {
        super(context, datas);
        this.context = context;
        this.mOriginalValues = originalValues;
        this.mObjects = datas;
    }

    @Override
    protected View newView(int position) {
        return mInflater.inflate(R.layout.list_item_search, null);
    }

    @Override
    protected ViewHolder newViewHolder(int position) {
        return new SearchHolder();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created once and reused, so every caller of getFilter shares the same filter.
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    public List<String> getmOriginalValues() {
        return mOriginalValues;
    }

    public void setmOriginalValues(List<String> values) {
        this.mOriginalValues = values;
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    class SearchHolder implements ViewHolder<String> {

        @BindView(R.id.tv_content)
        TextView  mTvContent;

        @Override
        public void onBindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void populateView(int position, String data) {
            mTvContent.setText(data);
        }
    }

    class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            if (mOriginalValues == null) { // 若是未传递初始化用的数据源,则取用原来的列表数据
                // A null result makes publishResults return early, so the list keeps showing its
                // current data.
                return null;
            }

            FilterResults results = new FilterResults();

            // An empty query returns the first maxMatch entries in their original order.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<String> list = new ArrayList<String>(mOriginalValues);
                    // 当搜索结果小于等于最大可显示条数，则返回原数据
                    if (list.size() > maxMatch) {
                        // The sublist is a view over the fresh copy, so later changes to
                        // mOriginalValues do not alter it.
                        results.values = list.subList(0, maxMatch);
                        results.count = maxMatch;
                    } else {
                        results.values = list;
                        results.count = list.size();
                    }
                }
            } else {
                // Matching is a case-insensitive substring test, not a prefix test: the query "ar"
                // matches both "Party" and "Art". Lowercasing uses the default locale.
                String prefixString = prefix.toString().toLowerCase();
                final List<String> values = mOriginalValues;
                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>(count);

                // The cap is checked after each add, so the loop stops once the fifth match is
                // collected. With maxMatch at 0 or below, this branch has no cap.
                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    if (value.toLowerCase().indexOf(prefixString) > -1) {
                        newValues.add(value);
                    }

                    // 当数据内容，大于maxMatch时，不再继续循环
                    if (maxMatch > 0 && newValues.size() >= maxMatch) {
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
            if (results == null) {
                return;
            }
            // noinspection unchecked
            mObjects = (List<String>)results.values;
            // Hands the filtered list to the base adapter as its data. notifyDataSetChanged then
            // redraws the rows with it.
            setData(mObjects);
            notifyDataSetChanged();
        }

    }

}
