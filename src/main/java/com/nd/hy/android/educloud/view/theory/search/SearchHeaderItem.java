/*
 * Supplies the header row of the search history list; it only inflates list_item_search_header and
 * binds no views or data.
 */
package com.nd.hy.android.educloud.view.theory.search;

import android.view.View;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.theory.search.adapter.SearchBase;
import com.sp.views.adapter.item.AdapterItem;

public class SearchHeaderItem implements AdapterItem<SearchBase> {

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_search_header;
    }

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(SearchBase model, int position) {

    }
}
