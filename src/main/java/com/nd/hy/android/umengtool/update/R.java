package com.nd.hy.android.umengtool.update;

public final class R {
    public static final class id {
        public static final int ad_image=2131296293;
        public static final int custom_dialog_update_btn_cancel=2131296447;
        public static final int custom_dialog_update_btn_continue=2131296448;
        public static final int custom_dialog_update_btn_ok=2131296449;
        public static final int custom_dialog_update_btn_progress=2131296450;
        public static final int custom_dialog_update_content=2131296451;
        public static final int custom_dialog_update_no_wifi_warn=2131296452;
        public static final int custom_dialog_update_sub_title=2131296453;
        public static final int custom_dialog_update_title=2131296454;
        public static final int loading=2131296776;
        public static final int ll_operation=2131296746;
        public static final int progress_frame=2131296855;
        public static final int promoter_frame=2131296861;
        public static final int status_msg=2131297056;
        public static final int umeng_common_icon_view=2131297418;
        public static final int umeng_common_notification=2131297419;
        public static final int umeng_common_notification_controller=2131297420;
        public static final int umeng_common_progress_bar=2131297421;
        public static final int umeng_common_progress_text=2131297422;
        public static final int umeng_common_rich_notification_cancel=2131297423;
        public static final int umeng_common_rich_notification_continue=2131297424;
        public static final int umeng_common_title=2131297425;
        public static final int umeng_update_content=2131297427;
        public static final int umeng_update_frame=2131297428;
        public static final int umeng_update_id_cancel=2131297429;
        public static final int umeng_update_id_check=2131297430;
        public static final int umeng_update_id_close=2131297431;
        public static final int umeng_update_id_ignore=2131297432;
        public static final int umeng_update_id_ok=2131297433;
        public static final int umeng_update_wifi_indicator=2131297434;
    }
    public static final class string {
        public static final int UMAppUpdate=2131558400;
        public static final int UMBreak_Network=2131558401;
        public static final int UMDialog_InstallAPK=2131558406;
        public static final int UMGprsCondition=2131558424;
        public static final int UMIgnore=2131558425;
        public static final int UMNewVersion=2131558430;
        public static final int UMNotNow=2131558431;
        public static final int UMTargetSize=2131558433;
        public static final int UMToast_IsUpdating=2131558434;
        public static final int UMUpdateCheck=2131558435;
        public static final int UMUpdateContent=2131558436;
        public static final int UMUpdateNow=2131558437;
        public static final int UMUpdateProgress=2131558438;
        public static final int UMUpdateProgress_Init=2131558439;
        public static final int UMUpdateSize=2131558440;
        public static final int UMUpdateTitle=2131558441;
        public static final int custom_dialog_update_btn_continue_download=2131558598;
        public static final int custom_dialog_update_content_title=2131558599;
        public static final int custom_dialog_update_foot_title=2131558600;
        public static final int custom_dialog_update_pagesize_title=2131558601;
        public static final int custom_dialog_update_size_title=2131558602;
        public static final int custom_dialog_update_title=2131558603;
        public static final int custom_toast_no_update=2131558604;
        public static final int custom_toast_timeout=2131558605;
        public static final int custom_toast_updating=2131558606;
        public static final int tb_munion_tip_download_prefix=2131559281;
        public static final int umeng_common_action_cancel=2131559304;
        public static final int umeng_common_action_continue=2131559305;
        public static final int umeng_common_action_info_exist=2131559306;
        public static final int umeng_common_action_pause=2131559307;
        public static final int umeng_common_download_failed=2131559308;
        public static final int umeng_common_download_finish=2131559309;
        public static final int umeng_common_download_notification_prefix=2131559311;
        public static final int umeng_common_icon=2131559312;
        public static final int umeng_common_info_interrupt=2131559313;
        public static final int umeng_common_network_break_alert=2131559314;
        public static final int umeng_common_patch_finish=2131559315;
        public static final int umeng_common_pause_notification_prefix=2131559316;
        public static final int umeng_common_silent_download_finish=2131559317;
        public static final int umeng_common_start_download_notification=2131559318;
        public static final int umeng_common_start_patch_notification=2131559319;
    }
    public static final class drawable {
        public static final int tb_munion_icon=2131232203;
        public static final int tb_munion_item_selector=2131232204;
        public static final int umeng_common_gradient_green=2131232230;
        public static final int umeng_common_gradient_orange=2131232231;
        public static final int umeng_common_gradient_red=2131232232;
        public static final int umeng_update_btn_check_off_focused_holo_light=2131232235;
        public static final int umeng_update_btn_check_off_holo_light=2131232236;
        public static final int umeng_update_btn_check_off_pressed_holo_light=2131232237;
        public static final int umeng_update_btn_check_on_focused_holo_light=2131232238;
        public static final int umeng_update_btn_check_on_holo_light=2131232239;
        public static final int umeng_update_btn_check_on_pressed_holo_light=2131232240;
        public static final int umeng_update_button_cancel_bg_focused=2131232241;
        public static final int umeng_update_button_cancel_bg_normal=2131232242;
        public static final int umeng_update_button_cancel_bg_selector=2131232243;
        public static final int umeng_update_button_cancel_bg_tap=2131232244;
        public static final int umeng_update_button_check_selector=2131232245;
        public static final int umeng_update_button_close_bg_selector=2131232246;
        public static final int umeng_update_button_custom_selector=2131232247;
        public static final int umeng_update_button_ok_bg_focused=2131232248;
        public static final int umeng_update_button_ok_bg_normal=2131232249;
        public static final int umeng_update_button_ok_bg_selector=2131232250;
        public static final int umeng_update_button_ok_bg_tap=2131232251;
        public static final int umeng_update_close_bg_normal=2131232252;
        public static final int umeng_update_close_bg_tap=2131232253;
        public static final int umeng_update_dialog_bg=2131232254;
        public static final int umeng_update_title_bg=2131232255;
        public static final int umeng_update_wifi_disable=2131232256;
    }
    public static final class color {
        public static final int tb_munion_item_force=2131100162;
    }
    public static final class layout {
        public static final int analytics_custom_dialog_update_confirm=2131427374;
        public static final int tb_munion_aditem=2131427762;
        public static final int tb_munion_adview=2131427763;
        public static final int umeng_common_download_notification=2131427768;
        public static final int umeng_update_dialog=2131427770;
    }
}
