/*
 * Wraps one WebView so its settings, JavaScript bridges and load can be chained. target creates
 * the wrapper, each setting call returns it, and go ends the chain by loading a URL.
 */
package com.nd.hy.android.webview.library;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的链式设置：WebViewDelegate.target(webView).defaultSettings().go(url)
 */
public final class WebViewDelegate {

    private final WebView mWebView;

    private WebViewDelegate(WebView webView) {
        mWebView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    /**
     * 开启JavaScript、DOM存储、文件访问和自适应缩放，页内链接在本WebView中打开
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate defaultSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        return this;
    }

    public WebViewDelegate addJavascriptInterface(Object jsInterface, String name) {
        mWebView.addJavascriptInterface(jsInterface, name);
        return this;
    }

    public void go(String url) {
        mWebView.loadUrl(url);
    }
}
