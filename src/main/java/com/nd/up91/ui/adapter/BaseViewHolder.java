package com.nd.up91.ui.adapter;

import android.view.View;

/**
 * Holds a row's views: found once in {@link #onBindView}, filled per item in {@link #populateView}.
 */
public interface BaseViewHolder<T> {

    void onBindView(View view);

    void populateView(int position, T item);
}
