package com.nd.hy.android.reader.image;

/**
 * Auto-generated file. Do not modify by hand.
 */
public final class R {
    public static final class color {
        public static final int black_171718 = 2131099712;
        public static final int gray_98_30p = 2131099942;
        public static final int gray_99 = 2131099943;
        public static final int orange = 2131100072;
        public static final int orange_30 = 2131100073;
        public static final int reader_page_loading_text = 2131100104;
        public static final int reader_seek_bar_background_centerColor = 2131100105;
        public static final int reader_seek_bar_background_endColor = 2131100106;
        public static final int reader_seek_bar_background_startColor = 2131100107;
        public static final int reader_seek_bar_progress_centerColor = 2131100108;
        public static final int reader_seek_bar_progress_endColor = 2131100109;
        public static final int reader_seek_bar_progress_startColor = 2131100110;
        public static final int reader_seek_bar_secondaryProgress_centerColor = 2131100111;
        public static final int reader_seek_bar_secondaryProgress_endColor = 2131100112;
        public static final int reader_seek_bar_secondaryProgress_startColor = 2131100113;
        public static final int red = 2131100114;
        public static final int transparent = 2131100202;
        public static final int transparent_10 = 2131100203;
        public static final int transparent_30 = 2131100206;
        public static final int transparent_50 = 2131100208;
        public static final int transparent_60 = 2131100209;
        public static final int transparent_70 = 2131100210;
        public static final int transparent_80 = 2131100211;
        public static final int transparent_white_10 = 2131100217;
        public static final int transparent_white_30 = 2131100218;
        public static final int transparent_white_50 = 2131100219;
        public static final int transparent_white_70 = 2131100220;
        public static final int transparent_white_80 = 2131100221;
        public static final int white = 2131100245;
        public static final int white_e9 = 2131100255;
    }

    public static final class dimen {
        public static final int h0 = 2131165389;
        public static final int h1 = 2131165390;
        public static final int h2 = 2131165391;
        public static final int h3 = 2131165392;
        public static final int h4 = 2131165393;
        public static final int h5 = 2131165394;
        public static final int h6 = 2131165395;
        public static final int h7 = 2131165396;
        public static final int video_common_100dp = 2131165543;
        public static final int video_common_10dp = 2131165544;
        public static final int video_common_11dp = 2131165545;
        public static final int video_common_12dp = 2131165546;
        public static final int video_common_15dp = 2131165547;
        public static final int video_common_1dp = 2131165548;
        public static final int video_common_20dp = 2131165549;
        public static final int video_common_25dp = 2131165550;
        public static final int video_common_2dp = 2131165551;
        public static final int video_common_300dp = 2131165552;
        public static final int video_common_30dp = 2131165553;
        public static final int video_common_3dp = 2131165554;
        public static final int video_common_40dp = 2131165555;
        public static final int video_common_42dp = 2131165556;
        public static final int video_common_4dp = 2131165557;
        public static final int video_common_50dp = 2131165558;
        public static final int video_common_5dp = 2131165559;
        public static final int video_common_60dp = 2131165560;
        public static final int video_common_65dp = 2131165561;
        public static final int video_common_6dp = 2131165562;
        public static final int video_common_7dp = 2131165563;
        public static final int video_common_80dp = 2131165564;
        public static final int video_common_8dp = 2131165565;
    }

    public static final class drawable {
        public static final int online_loading_failed = 2131231946;
        public static final int online_loading_frame__icon1 = 2131231947;
        public static final int online_loading_frame__icon10 = 2131231948;
        public static final int online_loading_frame__icon11 = 2131231949;
        public static final int online_loading_frame__icon12 = 2131231950;
        public static final int online_loading_frame__icon13 = 2131231951;
        public static final int online_loading_frame__icon14 = 2131231952;
        public static final int online_loading_frame__icon15 = 2131231953;
        public static final int online_loading_frame__icon16 = 2131231954;
        public static final int online_loading_frame__icon17 = 2131231955;
        public static final int online_loading_frame__icon18 = 2131231956;
        public static final int online_loading_frame__icon19 = 2131231957;
        public static final int online_loading_frame__icon2 = 2131231958;
        public static final int online_loading_frame__icon20 = 2131231959;
        public static final int online_loading_frame__icon21 = 2131231960;
        public static final int online_loading_frame__icon22 = 2131231961;
        public static final int online_loading_frame__icon23 = 2131231962;
        public static final int online_loading_frame__icon24 = 2131231963;
        public static final int online_loading_frame__icon3 = 2131231964;
        public static final int online_loading_frame__icon4 = 2131231965;
        public static final int online_loading_frame__icon5 = 2131231966;
        public static final int online_loading_frame__icon6 = 2131231967;
        public static final int online_loading_frame__icon7 = 2131231968;
        public static final int online_loading_frame__icon8 = 2131231969;
        public static final int online_loading_frame__icon9 = 2131231970;
        public static final int reader_back = 2131232113;
        public static final int reader_common_background = 2131232114;
        public static final int reader_common_close = 2131232115;
        public static final int reader_fast_jump = 2131232116;
        public static final int reader_font_selector = 2131232117;
        public static final int reader_full_screen_normal = 2131232118;
        public static final int reader_full_screen_pressed = 2131232119;
        public static final int reader_full_screen_selector = 2131232120;
        public static final int reader_gradient = 2131232121;
        public static final int reader_loading = 2131232122;
        public static final int reader_note_normal = 2131232123;
        public static final int reader_note_pressed = 2131232124;
        public static final int reader_note_selector = 2131232125;
        public static final int reader_orientation_horizontal = 2131232126;
        public static final int reader_orientation_vertical = 2131232127;
        public static final int reader_page_load_failed = 2131232128;
        public static final int reader_quiz_normal = 2131232129;
        public static final int reader_quiz_pressed = 2131232130;
        public static final int reader_quiz_selector = 2131232131;
        public static final int reader_rotate_screen = 2131232132;
        public static final int reader_round_red_shape = 2131232133;
        public static final int reader_seek_bar_selector = 2131232134;
        public static final int reader_seek_bar_thumb_normal = 2131232135;
        public static final int reader_seek_bar_thumb_pressed = 2131232136;
        public static final int reader_setting = 2131232137;
        public static final int reader_thumb_selector = 2131232138;
    }

    public static final class id {
        public static final int pv_image;
        public static final int reader_view;
        public static final int btn_back = 2131296323;
        public static final int btn_fit_content = 2131296339;
        public static final int btn_horizontal = 2131296342;
        public static final int btn_rotate = 2131296368;
        public static final int btn_vertical = 2131296377;
        public static final int cb_ask = 2131296394;
        public static final int cb_note = 2131296400;
        public static final int fr_ctrl = 2131296569;
        public static final int fr_entry = 2131296570;
        public static final int fr_full_screen = 2131296572;
        public static final int fr_orientation = 2131296573;
        public static final int fr_reader_note = 2131296574;
        public static final int fr_reader_quiz = 2131296575;
        public static final int fr_render = 2131296576;
        public static final int fr_rotate = 2131296577;
        public static final int fr_setting = 2131296578;
        public static final int fr_title_bar = 2131296580;
        public static final int fr_video_quiz = 2131296581;
        public static final int iv_cover = 2131296639;
        public static final int iv_loading = 2131296654;
        public static final int iv_origin_cover = 2131296662;
        public static final int ll_loading;
        public static final int ll_right = 2131296759;
        public static final int sb_document = 2131297003;
        public static final int srl_size = 2131297053;
        public static final int tv_page_number = 2131297272;
        public static final int tv_progress = 2131297291;
        public static final int tv_reload;
        public static final int tv_title = 2131297383;

        static {
            ll_loading = 2131296742;
            pv_image = 2131296874;
            reader_view = 2131296885;
            tv_reload = 2131297313;
        }
    }

    public static final class layout {
        public static final int image_reader_view = 2131427547;
        public static final int plugin_context = 2131427684;
        public static final int reader_ctrl = 2131427728;
        public static final int reader_doc_loading = 2131427730;
        public static final int reader_entry = 2131427731;
        public static final int reader_full_screen = 2131427732;
        public static final int reader_image_page_view;
        public static final int reader_include_loading = 2131427734;
        public static final int reader_note = 2131427735;
        public static final int reader_orientation = 2131427736;
        public static final int reader_player = 2131427737;
        public static final int reader_quiz = 2131427738;
        public static final int reader_scale = 2131427739;
        public static final int reader_setting = 2131427740;
        public static final int reader_title_bar = 2131427742;
        public static final int reader_title_bar_mini = 2131427743;
        public static final int reader_view = 2131427744;

        static {
            reader_image_page_view = 2131427733;
        }
    }

    public static final class string {
        public static final int app_name = 2131558481;
        public static final int ask = 2131558489;
        public static final int doc_loading = 2131558632;
        public static final int doc_loading_failed = 2131558633;
        public static final int doc_loading_progress = 2131558634;
        public static final int note = 2131558948;
        public static final int reader_page_loading = 2131559102;
        public static final int reader_page_reload = 2131559103;
    }

    public static final class style {
        public static final int dialog_plugin_style = 2131624576;
        public static final int page_number_style = 2131624586;
        public static final int reader_style_ctrl_bar = 2131624589;
        public static final int reader_style_ctrl_bar_title = 2131624590;
        public static final int reader_style_tool_bar = 2131624591;
        public static final int reader_style_tool_bar_note = 2131624592;
        public static final int reader_style_tool_bar_quiz = 2131624593;
        public static final int seek_bar_style = 2131624594;
    }
}
