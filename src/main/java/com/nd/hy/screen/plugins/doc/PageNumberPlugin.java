/*
 * Shows the current document page as a round button in the left panel and opens a page dialog when
 * it is tapped. The document plugin feeds it through setDocumentInfo and updatePage, and the
 * stored number is 1-based. Desktop mode broadcasts decide its visibility, the button shrinks
 * while pressed, and Back on the root view finishes the app. onAttach supplies the fragment whose
 * child fragment manager shows the dialog, and onViewCreated sizes the plugin window.
 */
package com.nd.hy.screen.plugins.doc;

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

public class PageNumberPlugin extends MediaPlugin
        implements View.OnClickListener,View.OnTouchListener {

    public static final String TAG = "com.nd.hy.screen.plugins.doc.PageNumberPlugin";

    private Button mBtnPage;

    /**
     * 1-based page number shown on the button and passed to the page dialog.
     */
    private int  mCurrentPageNum;

    private Document mDocument;

    private Fragment fragment;

    /**
     * Defaults to VIDEO, so a preload-finished broadcast before any mode change leaves the button
     * hidden.
     */
    private com.nd.hy.screen.common.ShowMode showMode=com.nd.hy.screen.common.ShowMode.VIDEO;

    public PageNumberPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public void setDocumentInfo(Document document,int itemIndex) {
        mDocument=document;
        // Converts the 0-based pager item to the 1-based number, so item 0 becomes 1.
        this.mCurrentPageNum=itemIndex+1;
        updatePage(mCurrentPageNum);
    }

    public int getCurrentPageNum(){
        return this.mCurrentPageNum;
    }

    @Override
    public void onViewCreated(View rootView) {
        mBtnPage = (Button) rootView.findViewById(R.id.btn_page);
        mBtnPage.setOnClickListener(this);
        setBackPressedListener(rootView);
        mBtnPage.setOnTouchListener(this);
        // Runs after the button is found because it resizes the button.
        setPluginAttribute();
    }

    @Override
    public void onCreated() {
        updatePage(mCurrentPageNum);
    }

    private void setPluginAttribute() {
        // Places the plugin at the top-left, just below the title bar, sized to the left panel and
        // not touch-modal.
        DialogAttribute attr=(DialogAttribute)getPluginEntry().attribute;
        attr.gravity=Gravity.LEFT|Gravity.TOP;
        attr.left = 0;
        attr.top = getContext().getResources().getDimensionPixelSize(R.dimen.plugin_title_bar_height);
        attr.width = ScreenSizeConfig.sLeftPanelWidth;
        attr.height = ScreenSizeConfig.sLeftPanelHeight;
        attr.touchModal = false;
        resizePageSize(attr.width, attr.height);
    }

    private void resizePageSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnPage.getLayoutParams();
        // Subtracts the common margin twice from each dimension, then uses the smaller result for
        // both to keep the button square; for example, 200 by 150 with a margin of 6 gives 188 and
        // 138, so 138 by 138.
        params.width = width - getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_3dp) * 2;
        params.height = height - getContext().getResources().getDimensionPixelSize(R.dimen.plugin_common_3dp) * 2;
        // 设置圆的宽高
        params.height = params.width = Math.min(params.width, params.height);
        mBtnPage.setLayoutParams(params);
    }

    public void updatePage(int pageIndex) {
        this.mCurrentPageNum=pageIndex;
        // Only the number is stored until the button exists; building the text also needs
        // mDocument set for the total.
        if (mBtnPage!=null) {
            mBtnPage.setText(StringFormat.formatPage(getContext(), String.valueOf(mCurrentPageNum),
                    String.valueOf(mDocument.getPageCount()), "/"));

        }
    }

    @Override
    public void onReceived(String action, PluginMessage pluginMessage) {
        // The button is shown only in MIXUP mode, also when preloading finishes.
        if (action.equals("desktop_mode_changed")) { // 显示模式
            showMode = (com.nd.hy.screen.common.ShowMode) pluginMessage.object;
            switch (showMode) {
                case VIDEO:
                    hide();
                    break;
                case MIXUP:
                    show();
                    break;
                case DOCUMENT:
                    hide();
                    break;
            }
        }else if(action.equals("pluginActionPreLoadingFinish")) {
            // Preload completion re-shows the button only if the last mode was MIXUP.
            if(showMode == com.nd.hy.screen.common.ShowMode.MIXUP) {
                show();
            }
        }
        else if(action.equals("document_page_changed")) {
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mBtnPage) {
            // Needs onAttach to have run so the host fragment is set.
            PageDialogFragment.show(fragment.getChildFragmentManager(), mDocument, mCurrentPageNum);
        }
    }

    private void setBackPressedListener(View rootView) {
        if (rootView==null) {
            return;
        }

        // The root takes focus in touch mode so it receives key events such as Back.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { // Back键的监听
                    try {
                        // Back finishes the app; any failure is swallowed and the key is still
                        // consumed by returning true.
                        getPluginContext().getApp().finish(0); // 应用退出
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
        // A press shrinks the button, and release or cancel restores it, both over 120 ms.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startScaleAnimation(v, 120);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endScaleAnimation(v, 120);
                break;
            default:
               break;
        }
        // Returning false leaves the event unconsumed so the click still reaches onClick.
        return false;
    }

    public void startScaleAnimation(View view, long duration) {
        ScaleAnimation anim;
        // Scales from full size to 70% around the centre; fill-after keeps it shrunk until
        // endScaleAnimation runs.
        anim = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public void endScaleAnimation(View view, long duration) {
        ScaleAnimation anim;
        // Scales back from 70% to full size around the centre, matching the start of the press
        // animation.
        anim = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    @Override
    public void onAttach(Fragment fragment) {
        super.onAttach(fragment);
        this.fragment=fragment;

    }
}
