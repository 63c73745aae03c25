/*
 * Holds the MuPDF core and page number for a page draw. Subclasses supply the target bitmap and
 * turn a page size (sizeX, sizeY) plus a patch rectangle within it into a cancellable render.
 */
package com.nd.hy.android.reader.pdf.core;

import android.graphics.Bitmap;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.pdf.base.AbsCancellableRender;

/**
 * Returns a Render Task
 */
public abstract class RenderProvider {

    protected MuPDFCore mCore;
    protected int mPageNumber;


    public RenderProvider(MuPDFCore mCore, int mPageNumber) {
        this.mCore = mCore;
        this.mPageNumber = mPageNumber;
    }

    public abstract Bitmap getBitmap();

    public abstract  AbsCancellableRender getRender(final int sizeX, final int sizeY,
                                                              final int patchX, final int patchY,
                                                              final int patchWidth, final int patchHeight);
}
