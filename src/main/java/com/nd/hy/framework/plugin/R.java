package com.nd.hy.framework.plugin;

public final class R {
    public static final class id {
        public static final int fr_entry = 0x7f09013a;
        public static final int srl_size = 0x7f09031d;
    }


    public static final class layout {
        /**
         * 插件主界面
         */

        public static final int plugin_context = 0x7f0b0164;
    }
}
