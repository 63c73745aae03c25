/*
 * Connects `NoticeDetailFragment`'s view fields to the views of its inflated layout. The
 * constructor looks up each required view by id under `source` and assigns it to the fragment.
 * `unbind` clears every one of those references and detaches the target, so the fragment keeps no
 * views after its layout is released.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

public class NoticeDetailFragment_ViewBinding implements Unbinder {
    private NoticeDetailFragment target;

    @UiThread
    public NoticeDetailFragment_ViewBinding(NoticeDetailFragment target, View source) {
        this.target = target;

        // `findRequiredViewAsType` fails when the id is absent or the view has a different type,
        // naming the field in the message.
        target.simpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'simpleHeader'", SimpleHeader.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
        target.mTvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'mTvFile'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'mRlEmpty'", RelativeLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbLoad'", ProgressBar.class);
        // The divider field is a plain `View`, so it needs no typed lookup.
        target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeDetailFragment target = this.target;
        // A second `unbind` throws. The target is detached before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleHeader = null;
        target.mWebview = null;
        target.mTvFile = null;
        target.mTvTitle = null;
        target.mRlContent = null;
        target.mRlEmpty = null;
        target.mTvEmpty = null;
        target.mPbLoad = null;
        target.mViewDivider = null;
        target.mScrollview = null;
    }
}
