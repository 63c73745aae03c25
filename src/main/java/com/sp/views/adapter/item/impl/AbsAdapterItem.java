package com.sp.views.adapter.item.impl;

import com.sp.views.adapter.item.AdapterItem;

/**
 * Base of row kinds that need no one-time set-up of their views.
 */
public abstract class AbsAdapterItem<T> implements AdapterItem<T> {

    @Override
    public void onSetViews() {
    }
}
