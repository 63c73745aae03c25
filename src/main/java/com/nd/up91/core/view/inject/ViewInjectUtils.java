package com.nd.up91.core.view.inject;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Fills a view holder's bound view fields from the row view.
 */
public final class ViewInjectUtils {

    private ViewInjectUtils() {
    }

    public static void inject(View view, Object holder) {
        ButterKnife.bind(holder, view);
    }
}
