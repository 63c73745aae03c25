/*
 * Declares the controls of a reader player: opening a document from a ContentProvider, a
 * no-argument reOpen, start and stop, readiness, view mode, zoom by factor or ScaleMode, and page
 * count and navigation.
 */
package com.nd.hy.android.reader.core;

import android.os.Bundle;

import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.model.ViewMode;

/**
 * 阅读器
 */
public interface IReaderPlayer {

    void start();

    void stop();

    void open(ContentProvider contentProvider);

    void reOpen();

    boolean isReady();

    Document getDocument();

    void setViewMode(ViewMode viewMode);

    ViewMode getViewMode();

    void setScale(float scale);

    void setScale(ScaleMode scaleMode);

    int getCurrentPageNumber();

    void gotoPageNumber(int pageNumber);

    int getPageCount();

    void setArguments(Bundle arguments);
}
