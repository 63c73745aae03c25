package com.sp.views.adapter.item;

import android.view.View;

/**
 * One row kind of a list adapter: its layout, the views found in it once, their set-up once,
 * and their update for each item shown.
 */
public interface AdapterItem<T> {

    int getLayoutResId();

    void onBindViews(View root);

    void onSetViews();

    void onUpdateViews(T model, int position);
}
