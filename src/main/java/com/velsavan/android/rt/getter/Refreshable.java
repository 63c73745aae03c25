package com.velsavan.android.rt.getter;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * The host of loading images: redraws when one arrives and gives the placeholders and paint.
 */
public interface Refreshable {

    void refresh();

    Drawable getLoadingRes();

    Drawable getErrorRes();

    TextPaint getTextPaint();
}
