package com.nd.hy.android.umengtool.message;

public final class R {

    public static final class drawable {
        public static final int umeng_push_notification_default_large_icon = 0x7f0805e9;

        public static final int umeng_push_notification_default_small_icon = 0x7f0805ea;

    }
}
