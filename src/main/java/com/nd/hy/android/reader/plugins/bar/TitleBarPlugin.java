/*
 * Top title bar that shows the open document's title and a back button, and follows toolbar
 * visibility notifications. The title is set at bind time from getDocument() and again whenever a
 * document opens after binding. The back button leaves full-screen mode if it is on; otherwise it
 * finishes the plugin context.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

/**
 * <strong>头部状态栏插件</strong>
 * 
 */
public class TitleBarPlugin extends ReaderPlugin implements android.view.View.OnClickListener, OnToolBarListener {

    private TextView mTvTitle;

    private ImageButton mBtnBack;

    public TitleBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mBtnBack.setOnClickListener(this);

        // Reuses the page-change hook to apply the current page at bind time.
        onAfterPageChanged(getCurrentPageNumber());

        // 设置当前文件的名字
        if ((getDocument() == null) || (mTvTitle == null)) {
            return;
        }
        mTvTitle.setText(getDocument().getTitle());

    }

    @Override
    public void onAfterDocOpen(Document doc) {
        super.onAfterDocOpen(doc);
        // The title view is null until onBindView has run.
        if (mTvTitle != null) {
            mTvTitle.setText(doc.getTitle());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // In full screen the first press only exits full screen, and a second press finishes.
        if (!isFullScreen()) {
            this.getPluginContext().finish();
        } else {
            this.setFullScreen(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        // Driven by notifications, for example the false sent by ToolBarPlugin's auto-hide
        // message.
        if (isVisible) {
            show();
        } else {
            hide();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onToolBarActionStart() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onToolBarActionEnd() {
    }
}
