package com.sp.views.adapter.item;

import android.view.View;

/**
 * A row kind that shows no item data (a header, a footer, "no more"): its layout, the views
 * found in it once and their one-time set-up. Rows that show an item are {@link AdapterItem}s.
 */
public interface NoDataItem {

    int getLayoutResId();

    void onBindViews(View root);

    void onSetViews();
}
