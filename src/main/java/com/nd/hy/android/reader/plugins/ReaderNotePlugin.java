package com.nd.hy.android.reader.plugins;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;

/**
 * Base of the reader's 笔记 button: it shows and hides with the tool bar. Subclasses open their
 * editor from the view bound in onBindView.
 */
public abstract class ReaderNotePlugin extends ReaderPlugin implements OnToolBarListener {

    public ReaderNotePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {
    }
}
