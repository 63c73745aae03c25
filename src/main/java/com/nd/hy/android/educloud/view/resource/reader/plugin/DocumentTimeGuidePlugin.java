/*
 * Shows a time-guide panel after the reader guide closes, depending on DocumentFirstOpenCache's
 * flag, and hides it when its button is tapped. The tap sets that flag and posts "startCount",
 * which DocCtrlBarPlugin receives to start its study timer.
 */
package com.nd.hy.android.educloud.view.resource.reader.plugin;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.cache.DocumentFirstOpenCache;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class DocumentTimeGuidePlugin extends ReaderPlugin {

    private Button button;

    public DocumentTimeGuidePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        // Registered here and unregistered in onDestroy, so showTimeGuide receives bus events only
        // while the plugin is alive.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        button = (Button) findViewById(R.id.btn_i_know);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before posting means later readerGuideDismiss events find it
                // set.
                DocumentFirstOpenCache.setFlag();
                EventBus.postEvent("startCount");
                hide();
            }
        });
    }

    @Override
    public void onAfterDocOpen(Document document) {
        super.onAfterDocOpen(document);
    }

    @ReceiveEvents(name = "readerGuideDismiss")
    private void showTimeGuide(String readerGuide) {
        // The panel is shown only when the flag is already set; otherwise it stays hidden.
        if (DocumentFirstOpenCache.getFlag()) {
            show();
        } else {
            hide();
        }
    }
}
