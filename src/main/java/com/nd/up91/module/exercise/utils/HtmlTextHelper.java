/*
 * Shows question HTML in a TextView and makes each embedded image tappable, opening it full
 * screen. setHtmlTextAndImageLightBox parses the HTML with an image getter, puts a click span over
 * every image span and sets the text. A tap reaches showLightBox, which unwraps a
 * URLDrawableProxy, copies the drawable and shows it in a dialog that closes when tapped.
 */
package com.nd.up91.module.exercise.utils;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示题目中的 HTML 文字与图片; 点击图片时在全屏对话框中查看大图
 */
public final class HtmlTextHelper {

    private HtmlTextHelper() {
    }

    /**
     * @param textView   显示的控件(也可以是 CompoundButton)
     * @param limitWidth 图片最大宽度(像素), 0 表示不限制
     * @param html       题目的 HTML, null 按空串处理
     */
    public static void setHtmlTextAndImageLightBox(TextView textView, int limitWidth, String html,
                                                   final FragmentActivity activity) {
        // Null HTML is parsed as empty text, and the HtmlImageParser serves as the image getter
        // for img tags.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, new HtmlImageParser(textView, limitWidth), null);
        // The text is copied into a mutable builder because Spanned offers no setSpan.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (final ImageSpan image : images) {
            int start = builder.getSpanStart(image);
            int end = builder.getSpanEnd(image);
            // The click span covers the same range as the image. getDrawable is called at tap
            // time, so the lightbox gets whatever image span.getDrawable() returns at that moment.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showLightBox(activity, image.getDrawable());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Without LinkMovementMethod the click spans get no touches; here it is set only when
        // there is at least one image.
        if (images.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static void showLightBox(FragmentActivity activity, Drawable drawable) {
        // A tap after the activity is gone or finishing shows nothing, since the dialog needs a
        // live activity window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Drawable shown = drawable instanceof URLDrawableProxy ? ((URLDrawableProxy) drawable).getDrawable() : drawable;
        // A proxy whose image has not arrived yet gives null, so nothing opens.
        if (shown == null) {
            return;
        }
        // A drawable made from the constant state has its own bounds, so the ImageView sizing it
        // leaves the drawable in the text as laid out. With no constant state, the same drawable
        // is shown.
        Drawable.ConstantState state = shown.getConstantState();
        if (state != null) {
            shown = state.newDrawable(activity.getResources());
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(shown);
        // Tapping anywhere on the full-screen image dismisses the dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }
}
