package com.nd.hy.android.reader.plugins;

import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.reader.R;

/**
 * 文档加载插件: covers the reader while the document loads and goes away once it has loaded.
 */
public abstract class DocLoadingPlugin extends ReaderPlugin {

    protected View mLoading;

    protected TextView mTvProgress;

    private boolean mLoaded;

    public DocLoadingPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mLoading = findViewById(R.id.ll_loading);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
    }

    @Override
    public void onDocLoadingStart() {
        super.onDocLoadingStart();
        mLoaded = false;
        show();
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        mLoaded = true;
        hide();
    }

    /**
     * A load that completed before the cover was showing could not hide it then: it goes once the
     * cover's view is in the window.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLoaded && mLoading != null) {
            mLoading.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoaded) {
                        hide();
                    }
                }
            });
        }
    }

    /**
     * A mode change (e.g. full screen) must not bring the cover back over a loaded document.
     */
    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        if (mLoaded) {
            hide();
        }
    }
}
