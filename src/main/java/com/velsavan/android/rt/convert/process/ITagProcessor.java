package com.velsavan.android.rt.convert.process;

import android.text.Spanned;

/**
 * Rewrites the HTML before it is parsed, and the spanned text after.
 */
public interface ITagProcessor {

    String onPreProcess(String rawText);

    Spanned onSufProcess(Spanned spanned);
}
