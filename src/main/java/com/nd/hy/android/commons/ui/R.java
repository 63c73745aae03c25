package com.nd.hy.android.commons.ui;

public final class R {
  public static final class anim {
    public static final int slide_in_from_bottom=0x7f010030;

    public static final int slide_out_to_bottom=0x7f010036;

  }

  public static final class attr {
    public static final int Cet_BackGround=0x7f040001;

    public static final int Cet_Digists=0x7f040002;

    public static final int Cet_DrawPadding=0x7f040003;

    public static final int Cet_EditTextColor=0x7f040004;

    public static final int Cet_EditTextSize=0x7f040005;

    public static final int Cet_HintTextColor=0x7f040006;

    public static final int Cet_ImageDelete=0x7f040007;

    public static final int Cet_ImageLeft=0x7f040008;

    public static final int Cet_ImageRight=0x7f040009;

    public static final int Cet_LabelPadding=0x7f04000a;

    public static final int Cet_LabelVerticalPadding=0x7f04000b;

    public static final int Cet_Password=0x7f04000c;

    public static final int Cet_Text=0x7f04000d;

    public static final int Cet_TextColor=0x7f04000e;

    public static final int Cet_TextHint=0x7f04000f;

    public static final int Cet_TextViewSize=0x7f040010;

    public static final int border_color=0x7f040062;

    public static final int border_width=0x7f040063;

    public static final int corner_radius=0x7f0400c0;

    public static final int cui_progress_animation=0x7f0400d6;

    public static final int cui_progress_color=0x7f0400d7;

    public static final int cui_progress_rate=0x7f0400d8;

    public static final int cui_radius=0x7f0400d9;

    public static final int cui_ring_width=0x7f0400da;

    public static final int cui_rotate_rate=0x7f0400db;

    public static final int is_oval=0x7f0401ad;

    public static final int left_bottom_corner_radius=0x7f0401ca;

    public static final int left_top_corner_radius=0x7f0401cb;

    public static final int right_bottom_corner_radius=0x7f040295;

    public static final int right_top_corner_radius=0x7f040296;

    public static final int ringBgColor=0x7f040297;

    public static final int ringFgColor=0x7f040298;

    public static final int ringPer=0x7f040299;

    public static final int ringPerTextColor=0x7f04029a;

    public static final int ringPerTextSize=0x7f04029b;

    public static final int ringStrokeWidth=0x7f04029c;

    public static final int ringSubText=0x7f04029d;

    public static final int ringSubTextColor=0x7f04029e;

    public static final int ringSubTextSize=0x7f04029f;

    public static final int ringTitleFirst=0x7f0402a0;

    public static final int round_background=0x7f0402a9;

    public static final int sriv_border_color=0x7f040339;

    public static final int sriv_border_width=0x7f04033a;

    public static final int sriv_is_oval=0x7f04033b;

  }

  public static final class color {
    public static final int color_primary=0x7f060085;

    public static final int color_primary_dark=0x7f060086;

    public static final int cursor_color=0x7f0600b2;

    public static final int text=0x7f060203;

    public static final int text_hint=0x7f060207;

    public static final int text_light=0x7f060208;

    public static final int text_light_tran=0x7f060209;

    public static final int text_master=0x7f06020a;

    public static final int text_secondary=0x7f06020d;

    public static final int tran_11p=0x7f060212;

    public static final int tran_22p=0x7f060213;

    public static final int translucent=0x7f060229;

    public static final int transparent=0x7f06022a;

  }

  public static final class dimen {
    public static final int header_bottom_height=0x7f0700d5;

    public static final int header_height=0x7f0700d9;

  }

  public static final class drawable {
    public static final int bg_cursor_drawable=0x7f0800bd;

    public static final int common_selector=0x7f08024c;

    public static final int ic_common_progress=0x7f0802d9;

    public static final int ic_edittext_delete=0x7f08030a;

    public static final int ic_header_back_selector=0x7f080327;

    public static final int icon_back_normal=0x7f080477;

    public static final int icon_back_press=0x7f080478;

    public static final int pb_loading=0x7f0804e5;

  }

  public static final class id {
    public static final int et_cet_edit=0x7f0900f5;

    public static final int iv_cet_icon=0x7f09017b;

    public static final int pb_loader_progress=0x7f090243;

    public static final int tv_cet_label=0x7f090378;

    public static final int tv_header_center=0x7f0903cb;

    public static final int tv_header_left=0x7f0903cc;

    public static final int tv_header_right=0x7f0903cd;

    public static final int tv_loader_message=0x7f0903d9;

  }

  public static final class layout {
    public static final int widget_active_loader=0x7f0b01cb;

    public static final int widget_custom_edit=0x7f0b01cc;

    public static final int widget_simple_header=0x7f0b01ce;

  }

  public static final class string {
    public static final int app_name=0x7f0d0051;

  }

  public static final class style {
    public static final int CommonsDialog=0x7f0e00c3;

    public static final int ConfirmDialog=0x7f0e00c8;

    public static final int DialogAnimFade=0x7f0e00da;

    public static final int DialogAnimFromBottom=0x7f0e00db;

    public static final int TextHeader=0x7f0e01db;

    public static final int TextHeader_Left=0x7f0e01dc;

    public static final int TextHeader_Right=0x7f0e01dd;

  }

  public static final class styleable {
    public static final int[] CircularProgressBar={
      0x7f0400d6, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 
      0x7f0400da, 0x7f0400db
    };
    public static final int CircularProgressBar_cui_progress_animation=0;
    public static final int CircularProgressBar_cui_progress_color=1;
    public static final int CircularProgressBar_cui_progress_rate=2;
    public static final int CircularProgressBar_cui_radius=3;
    public static final int CircularProgressBar_cui_ring_width=4;
    public static final int CircularProgressBar_cui_rotate_rate=5;
    public static final int[] CustomEditText={
      0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 
      0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 
      0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 
      0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f04000f, 
      0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 
      0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 
      0x7f040018, 0x7f04001a, 0x7f04001b, 0x7f04008c, 
      0x7f04008d, 0x7f040378, 0x7f040385
    };
    public static final int CustomEditText_BackGroud=0;
    public static final int CustomEditText_Cet_BackGround=1;
    public static final int CustomEditText_Cet_Digists=2;
    public static final int CustomEditText_Cet_DrawPadding=3;
    public static final int CustomEditText_Cet_EditTextColor=4;
    public static final int CustomEditText_Cet_EditTextSize=5;
    public static final int CustomEditText_Cet_HintTextColor=6;
    public static final int CustomEditText_Cet_ImageDelete=7;
    public static final int CustomEditText_Cet_ImageLeft=8;
    public static final int CustomEditText_Cet_ImageRight=9;
    public static final int CustomEditText_Cet_LabelPadding=10;
    public static final int CustomEditText_Cet_LabelVerticalPadding=11;
    public static final int CustomEditText_Cet_Password=12;
    public static final int CustomEditText_Cet_Text=13;
    public static final int CustomEditText_Cet_TextColor=14;
    public static final int CustomEditText_Cet_TextHint=15;
    public static final int CustomEditText_Cet_TextViewSize=16;
    public static final int CustomEditText_Digists=17;
    public static final int CustomEditText_EditTextColor=18;
    public static final int CustomEditText_EditTextSize=19;
    public static final int CustomEditText_HintTextColor=20;
    public static final int CustomEditText_ImageDelete=21;
    public static final int CustomEditText_ImageLeft=22;
    public static final int CustomEditText_ImageRight=23;
    public static final int CustomEditText_Password=24;
    public static final int CustomEditText_TextColor=25;
    public static final int CustomEditText_TextViewSize=26;
    public static final int CustomEditText_cet_drawPadding=27;
    public static final int CustomEditText_cet_labelPadding=28;
    public static final int CustomEditText_text=29;
    public static final int CustomEditText_textHint=30;
    public static final int[] RingProgressView={
      0x7f04005f, 0x7f040174, 0x7f040224, 0x7f040225, 
      0x7f040226, 0x7f040297, 0x7f040298, 0x7f040299, 
      0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 
      0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f040347, 
      0x7f040348, 0x7f040349
    };
    public static final int RingProgressView_bgColor=0;
    public static final int RingProgressView_fgColor=1;
    public static final int RingProgressView_per=2;
    public static final int RingProgressView_perTextColor=3;
    public static final int RingProgressView_perTextSize=4;
    public static final int RingProgressView_ringBgColor=5;
    public static final int RingProgressView_ringFgColor=6;
    public static final int RingProgressView_ringPer=7;
    public static final int RingProgressView_ringPerTextColor=8;
    public static final int RingProgressView_ringPerTextSize=9;
    public static final int RingProgressView_ringStrokeWidth=10;
    public static final int RingProgressView_ringSubText=11;
    public static final int RingProgressView_ringSubTextColor=12;
    public static final int RingProgressView_ringSubTextSize=13;
    public static final int RingProgressView_ringTitleFirst=14;
    public static final int RingProgressView_subText=15;
    public static final int RingProgressView_subTextColor=16;
    public static final int RingProgressView_subTextSize=17;
    public static final int[] RoundedImageView={
      0x0101011d, 0x7f040062, 0x7f040063, 0x7f0400c0, 
      0x7f0401ad, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 
      0x7f0401b8, 0x7f0401ba, 0x7f0402a9
    };
    public static final int RoundedImageView_android_scaleType=0;
    public static final int RoundedImageView_border_color=1;
    public static final int RoundedImageView_border_width=2;
    public static final int RoundedImageView_corner_radius=3;
    public static final int RoundedImageView_is_oval=4;
    public static final int RoundedImageView_l_border_color=5;
    public static final int RoundedImageView_l_border_width=6;
    public static final int RoundedImageView_l_corner_radius=7;
    public static final int RoundedImageView_l_is_oval=8;
    public static final int RoundedImageView_l_round_background=9;
    public static final int RoundedImageView_round_background=10;
    public static final int[] SelectableRoundedImageView={
      0x0101011d, 0x7f0401ca, 0x7f0401cb, 0x7f040295, 
      0x7f040296, 0x7f040339, 0x7f04033a, 0x7f04033b
    };
    public static final int SelectableRoundedImageView_android_scaleType=0;
    public static final int SelectableRoundedImageView_left_bottom_corner_radius=1;
    public static final int SelectableRoundedImageView_left_top_corner_radius=2;
    public static final int SelectableRoundedImageView_right_bottom_corner_radius=3;
    public static final int SelectableRoundedImageView_right_top_corner_radius=4;
    public static final int SelectableRoundedImageView_sriv_border_color=5;
    public static final int SelectableRoundedImageView_sriv_border_width=6;
    public static final int SelectableRoundedImageView_sriv_is_oval=7;
  }
}
