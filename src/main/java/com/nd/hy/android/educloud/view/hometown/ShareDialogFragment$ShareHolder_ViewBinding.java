/*
 * Binds and releases the share label of a ShareHolder grid cell. The constructor looks up tv_share
 * in the cell view and stores it in the holder's mTvShare, and unbind clears that field again.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class ShareDialogFragment$ShareHolder_ViewBinding implements Unbinder {
    private ShareDialogFragment.ShareHolder target;

    @UiThread
    public ShareDialogFragment$ShareHolder_ViewBinding(ShareDialogFragment.ShareHolder target, View source) {
        this.target = target;

        target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialogFragment.ShareHolder target = this.target;
        // Because target is nulled on the first unbind, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvShare = null;
    }
}
