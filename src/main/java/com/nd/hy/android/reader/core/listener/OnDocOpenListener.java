package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.model.Document;

public interface OnDocOpenListener {

    /** @return true takes over the opening, and the document is not rendered */
    boolean onBeforeDocOpen(Document document, int pageNumber);

    void onAfterDocOpen(Document document);

    void onDocOpenFailed(String message);
}
