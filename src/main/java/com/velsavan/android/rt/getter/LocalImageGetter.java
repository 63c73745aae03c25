package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;

/**
 * Loads images from local files at once (a path or a file:// uri), at their own size. An image
 * that cannot be read gives null, and Html shows its placeholder.
 */
public class LocalImageGetter implements Html.ImageGetter {

    private final Context mContext;

    public LocalImageGetter(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
