/*
 * Bottom control bar that keeps a seek bar and a "page / total" label in step with the reader's
 * zero-based page index. onBindView finds both views and sets the bar range to 0..pageCount-1, and
 * document-open and page-change callbacks re-sync them. While the user drags, only the label
 * moves; the page changes when the touch ends. mIsFromUser marks an active drag, so
 * onBeforePageChanged leaves the label alone during it. Touch start and end go out through
 * NotificationService as toolbar action start and end, and toolbar visibility notifications show
 * or hide the bar.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

/**
 * <strong>底部控制条插件</strong>。一般用于对文档页的控制。
 * 
 */
public class CtrlBarPlugin extends ReaderPlugin implements SeekBar.OnSeekBarChangeListener, OnToolBarListener {

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while it is set,
     * onBeforePageChanged does not touch the label.
     */
    private boolean mIsFromUser = false;

    private SeekBar mSeekBarReader;

    private TextView mTvPageNumber;

    public CtrlBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        mSeekBarReader = (SeekBar) findViewById(R.id.sb_document);
        mSeekBarReader.setOnSeekBarChangeListener(this);
        mTvPageNumber = (TextView) findViewById(R.id.tv_page_number);

        // Progress is the zero-based page index, so a 10-page document gives the range 0..9.
        mSeekBarReader.setMax(getPageCount() - 1);
        mSeekBarReader.setProgress(getCurrentPageNumber());

        // The label is one-based: page index 0 shows as "1 / 10".
        setPageNumber(getCurrentPageNumber() + 1);
    }

    @Override
    public void onAfterDocOpen(Document doc) {
        super.onAfterDocOpen(doc);

        // Views exist only after onBindView, which reads the page count itself, so a document
        // opened before binding has nothing to update here.
        if (mSeekBarReader == null) {
            return;
        }

        // A new document may have a different page count, so the range is reset; progress is not
        // changed here.
        mSeekBarReader.setMax(getPageCount() - 1);
        setPageNumber(getCurrentPageNumber() + 1);
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        if (isVisible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarActionEnd() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for drags and for programmatic setProgress alike, so the label follows the thumb:
        // progress 4 shows "5 / 10".
        setPageNumber(progress + 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsFromUser = true;
        // Listeners such as ToolBarPlugin cancel their auto-hide countdown on action start.
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress equals the zero-based target page index; navigation happens only when it
        // differs from the current page.
        int targetPageNumber = seekBar.getProgress();

        if (getCurrentPageNumber() != targetPageNumber) {
            gotoPageNumber(targetPageNumber);
            mIsFromUser = false;
        } else {
            mIsFromUser = false;
        }

        // Sent after any navigation, so action-end listeners can restart their auto-hide
        // countdown.
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onAfterPageChanged(int newPageNumber) {
        super.onAfterPageChanged(newPageNumber);

        if (mSeekBarReader != null) {
            // Moves the thumb for page changes that did not come from the seek bar.
            mSeekBarReader.setProgress(newPageNumber);
        }

        this.setPageNumber(newPageNumber + 1);
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
        // During a drag the label already shows the thumb's page; otherwise it is updated before
        // the change completes.
        if (!mIsFromUser) {
            this.setPageNumber(newPageNumber + 1);
        }

        return super.onBeforePageChanged(oldPageNumber, newPageNumber);
    }

    private void setPageNumber(int number) {
        // The total comes from the seek bar range (max + 1), so nothing is shown until onBindView
        // has run.
        if (mTvPageNumber == null || mSeekBarReader == null) {
            return;
        }
        mTvPageNumber.setText(String.valueOf(number) + " / " + (mSeekBarReader.getMax() + 1));
    }

}
