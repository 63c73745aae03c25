/*
 * Switches a page's loading indicator and reload button to match the outcome of a page load. The
 * indicator shows while loading, both views are hidden on success, and the reload button shows
 * after a failure or cancellation. initView must run before any callback, because the callbacks
 * use the views it finds.
 */
package com.nd.hy.screen.plugins.document.page;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.screen.R;
import com.nd.hy.screen.doc.OnPageLoadingListener;
import com.nd.hy.screen.doc.base.Page;

/**
 * 描述：页面显示的图片加载监听
 *
 */
public class PageLoadingListener implements OnPageLoadingListener {
    private PluginManager pluginManager;
    private LinearLayout llLoading;
    private TextView tvReload;

    public PageLoadingListener(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public void initView(View view, final View.OnClickListener listener) {
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        tvReload = (TextView) view.findViewById(R.id.tv_reload);
        // A click on the reload button goes to the caller's listener, which in PageFragment loads
        // the page again.
        tvReload.setOnClickListener(listener);
    }

    @Override
    public void onLoadingStarted(Page page, View view) {
        llLoading.setVisibility(View.VISIBLE);
        tvReload.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(Page page, View view) {
        llLoading.setVisibility(View.GONE);
        tvReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(Page page, View view, Bitmap bitmap) {
        llLoading.setVisibility(View.GONE);
        tvReload.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(Page page, View view) {
        // Cancellation is handled like a failure, so the user can retry.
        llLoading.setVisibility(View.GONE);
        tvReload.setVisibility(View.VISIBLE);
    }
}
