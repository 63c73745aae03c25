/*
 * Supplies Html with a placeholder drawable for each image source and hands it to a callback that
 * starts its loading.
 */
package com.velsavan.android.rt.getter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velsavan.android.rt.loader.IRichTextLoader;
import com.velsavan.android.rt.module.LatexSupport;

/**
 * 实现 Html ImageGetter 进行图片加载占位
 *
 */
public class UrlImageGetter implements Html.ImageGetter {

    public interface Callback {
        void loadImage(IRichTextLoader loader);
    }

    Callback mCallback;

    public UrlImageGetter(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable urlDrawable;

        if (LatexSupport.checkLatexUrl(source)) {
            urlDrawable = new LatexDrawable(source);
        } else {
            urlDrawable = new UrlDrawable(source);
        }
        // With no callback the drawable is returned but never loaded, so it stays empty.
        if (mCallback != null) {
            mCallback.loadImage(urlDrawable);
        }
        return urlDrawable;
    }
}
