package com.velsavan.android.rt;

/** 资源索引文件 */
public final class R {
    public static final class attr {
        public static final int rtv_img_error = 0x7f0402c7;
        public static final int rtv_img_gravity = 0x7f0402c8;
        public static final int rtv_img_loading = 0x7f0402c9;
    }
    public static final class drawable {
        public static final int rtv_image_error = 0x7f080592;
        public static final int rtv_image_loading = 0x7f080593;
    }
    public static final class id {
        public static final int baseline = 0x7f09003a;
        public static final int bottom = 0x7f090042;
        public static final int center = 0x7f090096;
        public static final int iv_content = 0x7f09017c;
        public static final int ll_layout = 0x7f0901e4;
    }
    public static final class layout {
        public static final int rtv_dialog_image_enlarge = 0x7f0b01a1;
    }
    public static final class style {
        public static final int RtvDialogTheme = 0x7f0e0179;
    }
    public static final class styleable {
        public static final int RichTextView_rtv_img_error = 0;
        public static final int RichTextView_rtv_img_gravity = 1;
        public static final int RichTextView_rtv_img_loading = 2;
        public static final int[] RichTextView = {
            0x7f0402c7, 0x7f0402c8, 0x7f0402c9
        };
    }
}
