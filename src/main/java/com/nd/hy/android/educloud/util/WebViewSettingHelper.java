/*
 * Applies WebSettings to one wrapped WebView. JavaScript, UTF-8 text and DOM storage are set on
 * every call, plus the zoom and layout settings of the chosen strategy. invokeSetting returns the
 * helper, so calls can be chained.
 */
package com.nd.hy.android.educloud.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 给详情页的 WebView 统一设置
 */
public class WebViewSettingHelper {

    /** 设置方案 */
    public enum WebViewSettingStrategy {
        /** 不能缩放，页面按屏幕宽度排版，执行脚本 */
        NO_ZOOM_USE_BROWSER
    }

    private final WebView webView;

    public WebViewSettingHelper(WebView webView) {
        this.webView = webView;
    }

    public WebViewSettingHelper invokeSetting(WebViewSettingStrategy strategy) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // A null strategy skips this block and keeps only the common settings.
        if (strategy == WebViewSettingStrategy.NO_ZOOM_USE_BROWSER) {
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            // A wide viewport with overview mode fits the page to the screen width, and
            // single-column layout reflows text to that width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        return this;
    }
}
