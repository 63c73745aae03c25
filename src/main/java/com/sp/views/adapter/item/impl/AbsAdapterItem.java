package com.sp.views.adapter.item.impl;

import android.view.View;

import com.sp.views.adapter.item.AdapterItem;

/**
 * Base of row kinds that need no one-time set-up of their views.
 */
public abstract class AbsAdapterItem<T> implements AdapterItem<T> {

    @Override
    public void onSetViews() {
    }

    /** The view with this id in the row, as the type of the field it is put in. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewWithoutButterKnife(View root, int id) {
        return (V) root.findViewById(id);
    }
}
