package com.nd.hy.android.reader.core;

import com.nd.hy.android.reader.core.model.ScaleMode;

/**
 * A document renderer as the player drives it.
 */
public interface IRender {

    int getPageCount();

    /** the page shown, from 0 */
    int getPageNumber();

    void gotoPage(int pageNumber);

    void setScale(float scale);

    void setScale(ScaleMode scaleMode);
}
