/*
 * Shows the current document page as "n / total" on a button, visible only while the desktop is in
 * document mode. It learns the page from the "document_page_changed" broadcast, whose index is
 * zero-based, so it adds one for display. Tap and auto-hide actions drive an AutoHideProxy that is
 * set up in onLoad, so onLoad must run before any message arrives.
 */
package com.nd.hy.screen.plugins.document;

import android.widget.Button;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.AutoHideProxy;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.base.Document;

public class DocPageNumberPlugin extends MediaPlugin {

    private AutoHideProxy autoHideProxy;

    private Button btnPage;
    private Document document;
    private int currentPageNum;

    private ShowMode showMode = ShowMode.VIDEO;

    public DocPageNumberPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onLoad() {

        autoHideProxy = new AutoHideProxy();
        // Registers this plugin with the proxy once, using 3000L; later start() and stop() calls
        // reuse this setup.
        autoHideProxy.set(this, 3000L);
    }

    @Override
    public void onCreated() {
        btnPage = (Button) findViewById(R.id.btn_page);

        // A page message can arrive before the view exists; it only stores the values, so the text
        // is applied here. Example: index 4 of 12 pages shows "5 / 12".
        if (document != null) {
            btnPage.setText((currentPageNum + 1) + " / " + document.getPageCount());
        }
    }

    @Override
    public void onReceived(String action, PluginMessage message) {

        if (action.equalsIgnoreCase("pluginActionResetAutoHide")) {
            // Reset and start both just call start().
            autoHideProxy.start();
        } else if (action.equalsIgnoreCase("pluginActionStartAutoHide")) {
            autoHideProxy.start();
        } else if (action.equalsIgnoreCase("pluginActionStopAutoHide")) {
            autoHideProxy.stop();
        } else if (action.equalsIgnoreCase("pluginActionOnSingleTap")) {
            boolean show = (boolean) message.object;
            if (show) {
                // show() still checks the mode, so outside document mode a tap hides the button,
                // yet the proxy is started anyway.
                show();
                autoHideProxy.start();
            } else {
                hide();
            }

        } else if (action.equals("desktop_mode_changed")) {
            showMode = (ShowMode) message.object;
            // Calling show() here both shows and hides: show() hides the button unless the new
            // mode is DOCUMENT.
            show();
        } else if (action.equals("document_page_changed")) {
            document = (Document) message.object;
            currentPageNum = (int) message.object1;
            // A negative index is clamped to 0, so it displays as "1 / total".
            if (currentPageNum < 0) {
                currentPageNum = 0;
            }

            if (btnPage != null) btnPage.setText((currentPageNum + 1) + " / " + document.getPageCount());
        }
    }

    @Override
    public void show() {
        if (showMode == ShowMode.DOCUMENT) {
            super.show();
        } else {
            hide();
        }
    }
}
