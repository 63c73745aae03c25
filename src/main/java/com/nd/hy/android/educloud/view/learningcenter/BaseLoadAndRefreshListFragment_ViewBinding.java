/*
 * Fills the list fragment's recycler, swipe-refresh, loading spinner, empty text and empty
 * container fields from views found under a given root view, and clears them again in unbind. The
 * constructor must run on the inflated layout before the fragment reads these fields; after unbind
 * all five fields are null.
 */
package com.nd.hy.android.educloud.view.learningcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class BaseLoadAndRefreshListFragment_ViewBinding implements Unbinder {
    private BaseLoadAndRefreshListFragment target;

    @UiThread
    public BaseLoadAndRefreshListFragment_ViewBinding(BaseLoadAndRefreshListFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name in its message if the id is absent from
        // source or the view is of another type, so the layout must carry all five ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLoadAndRefreshListFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.mVgEmptyContainer = null;
    }
}
