/*
 * Lists the share targets in the order values() returns them. Each constant pairs a drawable
 * resource, kept in typeId, with the label shown for it.
 */
package com.nd.hy.android.educloud.view.hometown;

import com.nd.hy.android.educloud.R;

/**
 * The targets of the share dialog: the icon shown above the name, and the name.
 */
public enum ShareType {
    TYPE_WECHAT(R.drawable.ic_setting_wechat, "微信"),
    TYPE_WECHAT_CIRCLE(R.drawable.ic_setting_friend, "朋友圈"),
    TYPE_SINA_WEIBO(R.drawable.ic_setting_weibo, "新浪微博"),
    TYPE_QQ(R.drawable.ic_setting_qq, "QQ"),
    TYPE_QZON(R.drawable.ic_share_qzone, "QQ空间"),
    TYPE_COPY_URL(R.drawable.ic_share_copy_url, "复制链接"),
    TYPE_OPEN_WITH_BROWSER(R.drawable.ic_share_browser, "浏览器打开");

    /**
     * A drawable resource id, not an index or code.
     */
    private final int typeId;
    private final String typeName;

    ShareType(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
