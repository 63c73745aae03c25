/*
 * Builds a cancellable render that draws the page, or a patch of it, into the subclass's bitmap,
 * passing the render's own cookie to drawPage so an abort stops the draw.
 */
package com.nd.hy.android.reader.pdf.core;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.pdf.base.AbsCancellableRender;

/**
 * Draw Pdf  Task
 */
public abstract class DrawCancellableRender extends RenderProvider {

    public DrawCancellableRender(MuPDFCore core, int pageNum) {
        super(core, pageNum);
    }

    @Override public AbsCancellableRender getRender(final int sizeX, final int sizeY, final int patchX, final int patchY, final int patchWidth, final int patchHeight) {
        return new AbsCancellableRender(mCore) {
            @Override
            public Object doInBackground(MuPDFCore.Cookie cookie, Object[] params) {
                // Locking the core serialises drawPage calls from tasks sharing it; getBitmap also
                // runs inside this lock, on the background thread.
                synchronized (mCore) {
                    mCore.drawPage(getBitmap(), mPageNumber,sizeX, sizeY, patchX, patchY, patchWidth, patchHeight,cookie);
                }
                return null;
            }
        };
    }
}
