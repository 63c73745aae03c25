package com.sp.views.adapter.item;

/**
 * A row kind that shows an item: besides its layout and one-time set-up ({@link NoDataItem}),
 * its views are updated for each item shown.
 */
public interface AdapterItem<T> extends NoDataItem {

    void onUpdateViews(T model, int position);
}
