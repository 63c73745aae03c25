package com.nd.hy.screen.doc.message;

import com.nd.hy.screen.common.ShowMode;

/**
 * Receives what MessageDriver broadcasts to the slide pages.
 */
public interface IMessageListener {

    void onPageChanged(int pageIndex);

    void onModeChanged(ShowMode mode);
}
