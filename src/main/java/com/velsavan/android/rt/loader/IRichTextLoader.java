package com.velsavan.android.rt.loader;

import android.content.Context;

import com.velsavan.android.rt.getter.Refreshable;
import com.velsavan.android.rt.getter.Resizeable;

/**
 * Something in the text that loads its content later (an image), then asks the host to refresh.
 */
public interface IRichTextLoader {

    void onImageLoader(Context context, Refreshable refreshable, Resizeable resizeable);
}
