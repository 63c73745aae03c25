package com.velsavan.android.rt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.velsavan.android.rt.getter.LatexDrawable;
import com.velsavan.android.rt.getter.UrlDrawable;

import java.lang.ref.WeakReference;

/**
 * 可对指定ImageSpan进行点击做出响应
 */
class ClickableImageSpan extends ClickableSpan {
    /**
     * Receives taps on formula images; the argument is null when the span was built with a null
     * source.
     */
    interface OnClickListener {
        /**
         * LaTex图片点击响应方法
         * @param latex LaTex原文
         */
        void onLatexClick(String latex);
    }


    /**
     * 上下文
     */
    private final WeakReference<Context> mContext;
    /**
     * 图片来源（URL或LaTeX链接）
     */
    private final String mUrl;
    /**
     * Only its runtime class is read here, to pick the tap action; drawing is left to another span
     * at the same range.
     */
    private final Drawable mDrawable;
    private final WeakReference<OnClickListener> mOnLatexClickListener;

    ClickableImageSpan(Context context, String url, Drawable drawable, OnClickListener listener) {
        mContext = new WeakReference<>(context);
        mUrl = url;
        mDrawable = drawable;
        mOnLatexClickListener = new WeakReference<>(listener);
    }

    @Override
    public void onClick(View widget) {
        // Classes are compared with equals, so a subclass of either drawable type matches neither
        // branch and the tap is ignored.
        if (UrlDrawable.class.equals(mDrawable.getClass())) {
            // 网络图片：打开预览
            if (null!=mContext.get()) {
                showImageDialog(mContext.get(), mUrl);
            }
        } else if (LatexDrawable.class.equals(mDrawable.getClass())) {
            // LaTeX 点击响应
            if (null!=mOnLatexClickListener.get()) {
                String latex = null != mUrl ? mUrl.replaceFirst("latex://", "") : null;
                mOnLatexClickListener.get().onLatexClick(latex);
            }
        }
    }

    /**
     * 打开图片预览
     */
    private void showImageDialog(final Context context, String imgUrl) {
        if (null == context) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.RtvDialogTheme);
        //添加全屏属性
        final Window window = dialog.getWindow();
        if (null != window) {
            if (null != window.getDecorView()) {
                // Clearing the decor padding and setting MATCH_PARENT on both axes lets the dialog
                // fill the screen instead of keeping the theme's default size.
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        // The content view must be set before findViewById, or the lookups below find nothing.
        dialog.setContentView(R.layout.rtv_dialog_image_enlarge);
        ImageView contentImageView = (ImageView) dialog.findViewById(R.id.iv_content);
        // If loading fails, Glide shows the library's error image instead.
        Glide.with(context)
                .load(imgUrl)
                .error(R.drawable.rtv_image_error)
                .into(contentImageView);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.ll_layout);
        // A tap anywhere on the root layout closes the preview.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
