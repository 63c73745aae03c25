package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid whose RecyclerView may be wrap_content inside a list row: the view is measured
 * to the height of all its rows.
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // The enclosing list scrolls; the grid shows all its rows.
        return false;
    }
}
