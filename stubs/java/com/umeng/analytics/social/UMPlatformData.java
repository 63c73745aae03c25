// Stand-in for Umeng analytics' com.umeng.analytics.social.UMPlatformData (no registry serves the old
// SDK).
package com.umeng.analytics.social;

/** A share event: the platform and the user who shared. */
public class UMPlatformData {

    public enum UMedia {
        SINA_WEIBO, TENCENT_WEIBO, TENCENT_QZONE, TENCENT_QQ, WEIXIN_FRIENDS, WEIXIN_CIRCLE, RENREN, DOUBAN
    }

    private final UMedia mMedia;
    private final String mUsid;
    private String mWeiboId;

    public UMPlatformData(UMedia media, String usid) {
        mMedia = media;
        mUsid = usid;
    }

    public void setWeiboId(String weiboId) {
        mWeiboId = weiboId;
    }
}
