/*
 * Shows a one-based page-number button in a dialog placed at the left panel, visible only in mixup
 * mode. onViewCreated binds the button, its click, touch and back-key handlers and positions the
 * dialog, then onCreated writes the text. Page numbers come from "document_page_changed"
 * broadcasts, and a click opens a page dialog with the current document and number. show() is
 * skipped while the "plugin_resource_open" plugin is visible.
 */
package com.nd.hy.screen.plugins.document;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.doc.dialog.PageDialogFragment;
import com.nd.hy.screen.util.StringFormat;
import com.nd.hy.screen.view.ScreenSizeConfig;

public class MixupPageNumberPlugin extends MediaPlugin implements View.OnClickListener,View.OnTouchListener{

    private Button mBtnPage;
    public static final String TAG = "com.nd.hy.screen.plugins.document.MixupPageNumberPlugin";
    private Document mDocument;
    /**
     * One-based, unlike the zero-based index sent in page messages.
     */
    private int mCurrentPageNum = 1;
    private Fragment fragment;
    private ShowMode showMode = ShowMode.VIDEO;

    public MixupPageNumberPlugin(IPluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onViewCreated(View view) {
        mBtnPage = (Button) view.findViewById(R.id.btn_page);
        mBtnPage.setOnClickListener(this);
        setBackPressedListener(view);
        mBtnPage.setOnTouchListener(this);

        // Needs mBtnPage, so it must come after the button is bound.
        setPluginAttribute();
    }

    @Override
    public void onCreated() {
        updatePage(mCurrentPageNum);
    }

    /**
     * Changes the plugin entry's DialogAttribute directly: the dialog sits at the top-left, below
     * the title-bar height, sized to the left panel, and touchModal is false.
     */
    private void setPluginAttribute() {
        DialogAttribute dialogAttribute = (DialogAttribute) getPluginEntry().attribute;
        dialogAttribute.gravity = Gravity.LEFT | Gravity.TOP;
        dialogAttribute.left = 0;
        dialogAttribute.top = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_title_bar_height);
        dialogAttribute.width = ScreenSizeConfig.sLeftPanelWidth;
        dialogAttribute.height = ScreenSizeConfig.sLeftPanelHeight;
        dialogAttribute.touchModal = false;

        resizePageSize(ScreenSizeConfig.sLeftPanelWidth, ScreenSizeConfig.sLeftPanelHeight);
    }

    private void resizePageSize(int w, int h) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBtnPage.getLayoutParams();
        // Takes twice the plugin_common_3dp dimension from each side, then squares the button at
        // the smaller side. Example: a 200 x 300 panel with a margin of 6 gives 188 x 288, so 188
        // x 188.
        lp.width = w - getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_3dp) * 2;
        lp.height = h - getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_3dp) * 2;

        lp.width = lp.height = Math.min(lp.width, lp.height);
        mBtnPage.setLayoutParams(lp);
    }

    public void updatePage(int currentPageNum) {
        mCurrentPageNum = currentPageNum;

        // Without a button or document only the number is stored; a later call applies it.
        if (mBtnPage != null && mDocument != null) {
            mBtnPage.setText(StringFormat.formatPage(getContext(), String.valueOf(mCurrentPageNum), String.valueOf(mDocument.getPageCount()), "/"));
        }
    }

    @Override
    public void onReceived(String channel, PluginMessage message) {
        if (channel.equals("desktop_mode_changed")) {

            showMode = (ShowMode) message.object;
            switch (showMode) {
                case VIDEO:
                    // Video and document modes both hide; only MIXUP shows.
                    hide();
                    break;
                case DOCUMENT:
                    hide();
                    break;
                case MIXUP:
                    this.show();
                    break;
            }

        } else if (channel.equals("pluginActionPreLoadingFinish")) {

            // Show this plugin once preloading finishes, only in mixup mode
            if(showMode == ShowMode.MIXUP) {
                // Shows after a 10 ms delay, posted on a Handler bound to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                },10);
            }
        } else if (channel.equals("document_page_changed")) {
            mDocument = (Document) message.object;
            mCurrentPageNum = (int) message.object1;
            // Converts the zero-based index to one-based; a result of 0 or less becomes 1, so
            // index -1 shows page 1.
            mCurrentPageNum += 1;
            if (mCurrentPageNum <= 0) {
                mCurrentPageNum = 1;
            }
            updatePage(mCurrentPageNum);
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from this lookup is ignored and the plugin is shown.
            if (getPluginContext().getPlugin("plugin_resource_open").isVisible()) {
                return;
            }
        } catch (Exception e) {
        }

        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnPage) {
            // Passes the one-based number and needs the fragment stored by onAttach.
            PageDialogFragment.show(fragment.getChildFragmentManager(), mDocument, mCurrentPageNum);

        }
    }

    private void setBackPressedListener(View contentView) {
        if (contentView == null) {
            return;
        }
        // The view takes focus so its key listener receives the back key.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        // Errors from finishing are ignored; the back key is still consumed.
                        getPluginContext().getApp().finish(0);
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                startScaleAnimation(v, 120);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endScaleAnimation(v, 120);
                break;
        }
        // Returning false leaves the event unconsumed so the click listener still fires.
        return false;
    }

    public void startScaleAnimation(View v, long time) {
        // Shrinks to 70% about the centre; fillAfter holds that size until the end animation
        // restores it.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.7f,
                1.0f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(time);
        sa.setFillAfter(true);
        v.startAnimation(sa);
    }

    public void endScaleAnimation(View v, long time) {
        ScaleAnimation sa = new ScaleAnimation(0.7f, 1.0f,
                0.7f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(time);
        sa.setFillAfter(true);
        v.startAnimation(sa);
    }

    @Override
    public void onAttach(Fragment fragment) {
        super.onAttach(fragment);
        this.fragment = fragment;
    }
}
