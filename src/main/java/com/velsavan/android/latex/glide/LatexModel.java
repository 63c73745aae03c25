package com.velsavan.android.latex.glide;

import android.text.TextPaint;

/**
 * A formula to draw (from a "latex://" image source) and the paint of the text around it.
 */
public class LatexModel {

    static final String SCHEME = "latex://";

    private final String mLatex;
    private final TextPaint mPaint;

    public LatexModel(String url, TextPaint paint) {
        mLatex = url != null && url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
        mPaint = paint;
    }

    public String getLatex() {
        return mLatex;
    }

    public TextPaint getPaint() {
        return mPaint;
    }

    /** Same formula at the same size and colour: Glide's cache key. */
    String getId() {
        return mLatex + "@" + mPaint.getTextSize() + "#" + mPaint.getColor();
    }
}
