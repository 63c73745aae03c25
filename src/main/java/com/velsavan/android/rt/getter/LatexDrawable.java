/*
 * Renders a LaTeX source into a bitmap through Glide and shows it inside the text, as a
 * UrlDrawable whose loading step is replaced. The source string and the text paint of the
 * refreshable form the model that the LaTeX model loader turns into a Bitmap. A custom decoder
 * wraps that bitmap in a pooled resource, and a SimpleTarget applies it, or the loading and error
 * drawables, through the base class. Without the LaTeX module no request is made and the drawable
 * stays empty.
 */
package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velsavan.android.latex.glide.LatexModel;
import com.velsavan.android.latex.glide.LatexModule;
import com.velsavan.android.rt.module.LatexSupport;

import java.io.IOException;

/**
 * 支持Latex代码转换
 */
public class LatexDrawable extends UrlDrawable {

    LatexDrawable(String url) {
        super(url);
    }

    @Override
    protected void onLoadByUrl(Context context, String url) {
        // Without the module on the classpath no request is made, so nothing is drawn and no
        // loading or error drawable is shown.
        if (!LatexSupport.HAS_SUPPORT)
            return;

        final Context appCtx = context.getApplicationContext();
        // The callbacks use the application context captured above, not the context passed in.
        Glide.with(context)
                .using(new LatexModule.LatexModelLoader(), Bitmap.class)
                .load(new LatexModel(url, getRefreshable().getTextPaint()))
                .as(Bitmap.class)
                .decoder(new ResourceDecoder<Bitmap, Bitmap>() {
                    @Override
                    public Resource<Bitmap> decode(Bitmap source, int width, int height) throws IOException {
                        // Hands the bitmap on unchanged, wrapped in a BitmapResource tied to
                        // Glide's bitmap pool.
                        return BitmapResource.obtain(source, Glide.get(appCtx).getBitmapPool());
                    }

                    @Override
                    public String getId() {
                        // This id becomes part of Glide's cache key for the decoded result.
                        return "BitmapResourceDecoder.com.zen.android.rt.getter";
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Passes false so the bitmap's pixel size is used as is, not sent through
                        // resizeDrawable as the base target does.
                        applyResource(new GlideBitmapDrawable(appCtx.getResources(), resource), false);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        showLoading();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        showError();
                    }
                });
    }
}
