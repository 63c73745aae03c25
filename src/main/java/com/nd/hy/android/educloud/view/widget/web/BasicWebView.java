package com.nd.hy.android.educloud.view.widget.web;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the article, rule and common web screens: the container written as
 * BasicWebViewNew under the name the layouts and clients use (BasicWebView.MWebView is its
 * web view).
 */
public class BasicWebView extends BasicWebViewNew {

    public BasicWebView(Context context) {
        super(context);
    }

    public BasicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
