package com.nd.hy.android.reader.pdf.base;

/**
 * A page rendering that can be stopped half way.
 */
public interface ICancellableRender<Params, Result> {

    Result doInBackground(Params... params);

    void doCancel();

    void doCleanup();
}
