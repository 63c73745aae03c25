/*
 * Single method returning the page's Navigator, through which the page starts page jumps.
 */
package com.nd.hy.android.hermes.frame.view;

/**
 * 可以发起页面跳转的页面
 */
public interface Navigatable {

    Navigator nav();
}
