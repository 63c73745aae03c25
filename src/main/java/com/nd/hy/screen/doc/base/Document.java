package com.nd.hy.screen.doc.base;

import android.widget.ImageView;

import com.nd.hy.screen.biz.model.DocumentInfo;
import com.nd.hy.screen.doc.OnPageLoadingListener;

import java.io.Serializable;

/**
 * A video's linked slides: pages with the video time each one starts at. Pages are shown through
 * loadPage into an image view.
 */
public abstract class Document implements Serializable {

    /** reads the pages from the document info; false when it can't */
    public abstract boolean open(DocumentInfo documentInfo);

    public abstract void close();

    public abstract DocumentInfo.Type getDocumentType();

    public abstract int getPageCount();

    public abstract Page getPage(int index);

    public abstract Page getCurrentPage();

    /** the page shown at a video time, or null before the first page */
    public abstract Page getPageBy(long time);

    /** index of the page shown at a video time, -1 before the first page */
    public abstract int getPageIndex(long time);

    public abstract String getPageUri(int index);

    public abstract boolean loadPage(int index, ImageView imageView, OnPageLoadingListener loadingListener);

    public abstract void cancel(ImageView imageView);

    public abstract boolean nextPage();

    public abstract boolean prePage();
}
