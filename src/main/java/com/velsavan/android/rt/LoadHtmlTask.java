/*
 * Parses an HTML string into a Spanned on a background thread and reports it through a weakly held
 * callback: first on the worker thread, then from onPostExecute on the main thread. With local
 * drawables the HTML goes straight to Html.fromHtml with a LocalImageGetter. Otherwise it is
 * pre-processed and parsed with a UrlImageGetter, whose image loaders are forwarded to the
 * callback. Each ImageSpan is then replaced by an aligned span plus a ClickableImageSpan, links
 * are coloured blue, and the result is post-processed. Any exception falls back to the raw HTML as
 * plain text.
 */
package com.velsavan.android.rt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.WorkerThread;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.convert.ConvertManager;
import com.velsavan.android.rt.getter.LocalImageGetter;
import com.velsavan.android.rt.getter.UrlImageGetter;
import com.velsavan.android.rt.getter.span.AlignImageSpan;
import com.velsavan.android.rt.loader.IRichTextLoader;
import com.velsavan.android.rt.module.LatexSupport;

import java.lang.ref.WeakReference;

/**
 * 解析HTML代码的任务
 */
class LoadHtmlTask extends AsyncTask<Object, Object, Spanned> {
    /**
     * onCreateSpanned runs before afterCreateSpanned; postDrawableFromUrl runs whenever the
     * UrlImageGetter calls loadImage, on whatever thread that happens.
     */
    interface Callback {
        /**
         * Span创建完成（工作线程）
         */
        @WorkerThread
        void onCreateSpanned(Spanned spanned);

        /**
         * 创建Span之后告诉控件显示
         */
        void afterCreateSpanned(Spanned spanned);

        /**
         * 加载图片
         * @param loader 加载器
         */
        void postDrawableFromUrl(IRichTextLoader loader);
    }


    /**
     * The application context is held strongly for image getters and LaTeX setup; the caller's
     * context is kept weakly for click spans and may already be gone when they are built.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context mAppContext;
    private final WeakReference<Context> mContext;
    private final String mHtml;
    private final WeakReference<Callback> mCallback;
    private final WeakReference<ClickableImageSpan.OnClickListener> mOnLatexClickListener;
    /**
     * TRUE代表使用本地磁盘图片，否则为网络图片
     */
    private final boolean mUseLocalDrawables;
    /**
     * ImageSpan对齐设置（参见ImageSpan.Align[BASELINE|BOTTOM]）
     */
    private final int mImgAlign;


    /**
     * context must be non-null because its application context is read immediately.
     */
    LoadHtmlTask(Context context, String html, Callback callback, ClickableImageSpan.OnClickListener listener, boolean isUserLocalDrawables, int imageAlign) {
        mAppContext = context.getApplicationContext();
        mContext = new WeakReference<>(context);
        mHtml = html;
        mCallback = new WeakReference<>(callback);
        mOnLatexClickListener = new WeakReference<>(listener);
        mUseLocalDrawables = isUserLocalDrawables;
        mImgAlign = imageAlign;
    }


    @Override
    protected Spanned doInBackground(Object... params) {
        Spanned spanned;
        try {
            // Local mode skips pre- and post-processing, span replacement and link colouring.
            if (mUseLocalDrawables) {
                LocalImageGetter imageGetter = new LocalImageGetter(mAppContext);
                spanned = Html.fromHtml(mHtml, imageGetter, new HtmlTagHandler());
            } else {
                spanned = generateSpanned(mHtml);
            }
        } catch (Exception e) {
            // A parse error is logged and the markup is shown as unformatted text, so the
            // callbacks below still get a result.
            Logger.e(e);
            spanned = new SpannableString(mHtml);
        }

        if (null!=mCallback.get()) {
            mCallback.get().onCreateSpanned(spanned);
        }
        return spanned;
    }


    @Override
    protected void onPostExecute(Spanned spanned) {
        super.onPostExecute(spanned);
        // Runs on the main thread, so afterCreateSpanned can update the view; it is skipped if the
        // callback has been collected.
        if (null != mCallback.get()) {
            mCallback.get().afterCreateSpanned(spanned);
        }
    }


    /**
     * 创建Span对象
     *
     * @param html HTML
     */
    private Spanned generateSpanned(String html) {
        // Runs on every non-local parse, before any image is requested by the getter.
        LatexSupport.init(mAppContext);
        UrlImageGetter imageGetter = new UrlImageGetter(new UrlImageGetter.Callback() {
            @Override
            public void loadImage(IRichTextLoader loader) {
                if (null != mCallback.get()) {
                    mCallback.get().postDrawableFromUrl(loader);
                }
            }
        });

        // Html.fromHtml returns a SpannableStringBuilder, which is why the casts to Spannable
        // below succeed.
        Spanned spanned = Html.fromHtml(ConvertManager.preProcess(html), imageGetter, new HtmlTagHandler());
        int len = spanned.length();
        // getSpans returns a new array, so removing spans inside the loop does not disturb the
        // iteration.
        ImageSpan[] spans = spanned.getSpans(0, len, ImageSpan.class);
        for (ImageSpan imageSpan : spans) {
            final int start = spanned.getSpanStart(imageSpan);   // 开始位置
            final int end = spanned.getSpanEnd(imageSpan);       // 结束位置
            Spannable workable = (Spannable) spanned;
            // mContext.get() and the listener read below may already be null; ClickableImageSpan
            // then ignores the matching taps.
            Drawable drawable = imageSpan.getDrawable();         // 获取图片
            String source = imageSpan.getSource();               // 获取源
            // The old span is removed before the two replacements are added over the same range,
            // so each image is drawn once; e.g. an image spanning 5..6 gets both new spans over
            // 5..6.
            workable.removeSpan(imageSpan);                      // 删除原ImageSpan

            // 对齐方式修改，添加图片
            workable.setSpan(new AlignImageSpan(drawable, imageSpan.getSource(), mImgAlign), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 替换的ClickableSpan
            workable.setSpan(new ClickableImageSpan(mContext.get(), source, drawable, mOnLatexClickListener.get()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 替换颜色
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // The colour span is added on top of each URLSpan without removing it, so links stay
        // clickable and turn blue.
        if (null != urlSpans && urlSpans.length > 0) {
            for (URLSpan span : urlSpans) {
                final int start = spanned.getSpanStart(span);
                final int end = spanned.getSpanEnd(span);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                ((Spannable) spanned).setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Debug builds only: lists the source of each ImageSpan still present after the
        // replacement.
        if(Logger.isDebug()) {
            Logger.v("after replace ImageSpans START----");
            //验证ImageSpan,debug模式打印出ImageSpan中图片库，可查看当前所有ImageSpan图片，线上环境不打印
            ImageSpan[] mImageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            Logger.v("spans size:" + mImageSpans.length);
            for (ImageSpan span : mImageSpans) {
                Logger.v("ImageSpan:" + span.getSource());
            }
            Logger.v("after replace ImageSpans END----");
        }

        // Post-processing sees the text with image and link spans already in place.
        return ConvertManager.sufProcess(spanned);
    }
}
