/*
 * Keeps link navigation in the same web view and, for a BasicWebView.MWebView, shows its loading
 * overlay when a page starts and clears its loading and empty overlays when the page finishes.
 */
package com.nd.hy.android.educloud.view.widget.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MWebViewClient extends WebViewClient {
    private Context context;
    public  MWebViewClient(Context context){
        this.context=context;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each link is loaded in this same view; returning true tells the WebView the host has
        // handled the URL.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(view instanceof BasicWebView.MWebView){
            BasicWebView.MWebView webView=(BasicWebView.MWebView)view;
            webView.showLoadingView();
            // The view counts as loaded from the moment a page starts, not when it finishes.
            webView.setLoaded(true);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(view instanceof BasicWebView.MWebView){
            BasicWebView.MWebView webView=(BasicWebView.MWebView)view;
            webView.removeLoadingView();
            webView.removeEmptyView();
        }
        super.onPageFinished(view, url);

    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if(view instanceof BasicWebView.MWebView){
            BasicWebView.MWebView webView=(BasicWebView.MWebView)view;

        }
    }
}
