// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (served only by Mob's own repository).
package cn.sharesdk.framework;

import android.content.Context;

/** Gives the share platform of a name (Wechat, SinaWeibo, QQ, ...). */
public final class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
