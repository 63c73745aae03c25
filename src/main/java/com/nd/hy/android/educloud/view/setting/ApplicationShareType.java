package com.nd.hy.android.educloud.view.setting;

/**
 * The platforms the app itself can be shared to.
 */
public enum ApplicationShareType {
    TYPE_WECHAT,
    TYPE_WECHAT_CIRCLE,
    TYPE_SINA_WEIBO,
    TYPE_QQ
}
