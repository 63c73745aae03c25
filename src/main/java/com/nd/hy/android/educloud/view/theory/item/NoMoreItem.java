package com.nd.hy.android.educloud.view.theory.item;

import android.view.View;

import com.nd.hy.android.educloud.R;
import com.sp.views.adapter.item.NoDataItem;

/**
 * The last row of a list that has been loaded to its end: "没有更多了".
 */
public class NoMoreItem implements NoDataItem {

    public NoMoreItem() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_no_more;
    }

    @Override
    public void onBindViews(View root) {
    }

    @Override
    public void onSetViews() {
    }
}
