/*
 * Shows a sync button after the user changes the document page by hand. Clicking it broadcasts
 * "document_page_sync_to_position", which makes DocPlugin follow video time again, and hides the
 * button until the next manual page change.
 */
package com.nd.hy.screen.plugins.document;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.screen.R;

public class SyncPlugin extends MediaPlugin implements View.OnClickListener {

    private ImageButton btnSync;

    public SyncPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        btnSync = (ImageButton) findViewById(R.id.btn_sync);
        btnSync.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        getPluginContext().sendBroadcast("document_page_sync_to_position", null);
        hide();
    }

    @Override
    public void onReceived(String action, PluginMessage message) {
        if (action.equals("document_page_change_from_user")) {
            show();
        }
    }
}
