/*
 * Clears the loading and empty-state overlays of a BasicWebView.MWebView once the page reports any
 * progress, then runs the default handling.
 */
package com.nd.hy.android.educloud.view.widget.web;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MWebChromeClient extends WebChromeClient {
    private Context context;

    public MWebChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Any progress from 1 upward clears them, so they go early in the load.
        if (progress > 0 && view instanceof BasicWebView.MWebView) {
            BasicWebView.MWebView webView = (BasicWebView.MWebView) view;
            webView.removeLoadingView();
            webView.removeEmptyView();
        }
        super.onProgressChanged(view, progress);
    }
}
