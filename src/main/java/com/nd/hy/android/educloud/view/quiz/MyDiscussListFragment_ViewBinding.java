/*
 * Fills the five @BindView fields of MyDiscussListFragment from its inflated layout and sets them
 * back to null on unbind. The fragment's helpers check mTvEmpty, mVgEmptyContainer or
 * mPbEmptyLoader for null before using views. Clearing the fields here therefore makes later
 * delayed callbacks skip their work.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.educloud.R;

@SuppressWarnings ("ALL")
public class MyDiscussListFragment_ViewBinding implements Unbinder
{

    private MyDiscussListFragment target;

    @UiThread
    public MyDiscussListFragment_ViewBinding(MyDiscussListFragment target, View source)
    {
        this.target = target;

        // Lookups run in field order. The first missing id or wrong view type throws and leaves
        // the later fields unset.
        target.mPlvContents = Utils.findRequiredViewAsType(source, R.id.plv_contents, "field 'mPlvContents'", PullToRefreshListView.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mVgEmptyContainer = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mVgEmptyContainer'", RelativeLayout.class);
        target.mPlvContentsContainer = Utils.findRequiredViewAsType(source, R.id.plv_contents_container, "field 'mPlvContentsContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MyDiscussListFragment target = this.target;
        // Reading and clearing target first makes a second unbind fail at once, before any field
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlvContents = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.mVgEmptyContainer = null;
        target.mPlvContentsContainer = null;
    }
}
