/*
 * Shows an image document page by page in a ViewPager and keeps the page in step with video
 * playback. Media listener callbacks map the player time to a page through the document and move
 * the pager. If the user has swiped away, the pager is left alone, and a sync button appears whose
 * tap jumps back to the playback page. Each page selection updates the page hint, notifies
 * MessageDriver, broadcasts document_page_changed and refreshes the page-number plugin. Call order
 * matters: onAttach supplies the fragment manager the adapter needs in onCreated, and onLoad
 * registers the media listener and sets up the global image loader.
 */
package com.nd.hy.screen.plugins.doc;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nd.hy.car.framework.core.base.IPlugin;
import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.car.framework.core.model.PluginMessage;
import com.nd.hy.media.core.MediaPlugin;
import com.nd.hy.media.core.common.SharePref;
import com.nd.hy.media.core.engine.model.MediaInfo;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.screen.R;
import com.nd.hy.screen.biz.model.DocumentInfo;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.IDocumentTapListener;
import com.nd.hy.screen.doc.ImageDocument;
import com.nd.hy.screen.doc.PageAdapter;
import com.nd.hy.screen.doc.PageFragment;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.doc.message.MessageDriver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Description:文档浏览插件</p>
 */
public class DocumentPlugin extends MediaPlugin
        implements View.OnClickListener, ViewPager.OnPageChangeListener, IDocumentTapListener {

    /**
     * Number of worker threads given to the global image loader configuration.
     */
    private  static int  DEFAULT_THREAD_POOL_SIZE = 5;

    private Document mDocument;

    private DocumentInfo mDocumentInfo;

    private Button mBtnPage;

    private ViewPager mVpDocument;

    private ImageButton mBtnSync;

    private FragmentManager mFragmentManager;

    private PageAdapter mAdapter;

    /**
     * When true, gotoPage skips playback-driven page moves. It is set by dragging or
     * setSelectedPage, and cleared by the sync button, by settling on the playback page, or when a
     * video is prepared.
     */
    private boolean mIsScrollFromUser = false;

    private boolean mPreLoadingFinish = false;

    /**
     * Pending auto-hide for the page button; start replaces it and stop cancels it.
     */
    private Timer mTimer;

    /**
     * Last desktop mode received, null until the first mode broadcast; onSingleTap acts only in
     * DOCUMENT mode.
     */
    private ShowMode mCurShowMode;

    private MediaListener mMediaListener = new MediaListener();

    public DocumentPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onLoad() {
        // Registered here and removed in onUnLoad, so playback events reach this plugin only
        // between the two calls.
        getMediaPlayer().addVideoListener(mMediaListener);
        initImageLoader(getContext());
    }

    @Override
    public void onUnLoad() {
        getMediaPlayer().removeVideoListener(mMediaListener);
    }

    @Override
    public void onCreated() {
        mBtnPage = (Button) findViewById(R.id.btn_page);
        mVpDocument = (ViewPager) findViewById(R.id.vp_document);
        mBtnSync = (ImageButton) findViewById(R.id.btn_sync);
        mVpDocument.setOnPageChangeListener(this);
        mBtnPage.setOnClickListener(this);
        mBtnSync.setOnClickListener(this);
        // mFragmentManager comes from onAttach, which must have run before this point.
        mAdapter = new PageAdapter(mFragmentManager);
        // Keeps only one page on each side of the current one alive.
        mVpDocument.setOffscreenPageLimit(1);
        // A document already set here means the view is being rebuilt, so the document is reopened
        // and the pager is restored to the number held by the page-number plugin, which must be
        // registered.
        if (mDocumentInfo != null) {
            openDocument(mDocumentInfo);
            mAdapter.notifyDataSetChanged();
            PageFragment.errorRestore = false;
            PageNumberPlugin pageNumber = (PageNumberPlugin)getPluginContext().getPlugin("plugin_page_number");
            int oldPos=pageNumber.getCurrentPageNum();
            mVpDocument.setCurrentItem(oldPos);
            Log.e(PageFragment.class.getName(),"Reopen document. pageIndex= "+oldPos+" pageCount = "+mAdapter.getCount());
        }
    }

    private void openDocument(DocumentInfo docInfo) {
        mDocumentInfo = docInfo;
        // Only IMAGE documents are created; for any other type mDocument keeps its previous value.
        switch (mDocumentInfo.getType()) {
            case IMAGE:
                mDocument = new ImageDocument();
                mDocument.open(mDocumentInfo);
                break;
            default:
                break;
        }
        mAdapter.setDocument(mDocument);
        mAdapter.setTapListener(this);
        mVpDocument.setAdapter(mAdapter);
        // The hint starts at page 1 of the total page count until a page is selected.
        setPageNumHint(1, mDocument.getPageCount()); // 默认显示索引
    }


    public static void initImageLoader(Context context) {
        // Configures the process-wide ImageLoader singleton: below-normal thread priority, one
        // cached size per image in memory, LIFO so the most recently requested page loads first,
        // and at most 10000 files in the disk cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .threadPoolSize(DEFAULT_THREAD_POOL_SIZE)
                .diskCacheFileCount(10000)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onAttach(Fragment fragment) {
        // Child fragment manager of the host fragment, used by the page adapter for its page
        // fragments.
        mFragmentManager = fragment.getChildFragmentManager();
    }

    public void setSelectedPage(int pageIndex) {
        // Marks the move as user-driven so playback updates do not pull the pager back.
        if ((pageIndex >= 0) && (pageIndex <= mAdapter.getCount())) {
            mIsScrollFromUser = true;
            mVpDocument.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void onReceived(String action, PluginMessage pluginMessage) {
        super.onReceived(action, pluginMessage);
        if (action.equals("desktop_mode_changed")) {  // 设置模式
            mCurShowMode = (ShowMode) pluginMessage.object;
            // The adapter gets the mode; MIXUP hides the page button, DOCUMENT shows it, and VIDEO
            // leaves its visibility unchanged.
            mAdapter.setShowMode(mCurShowMode);
            switch (mCurShowMode) {
                case MIXUP: // 混合状态
                    mBtnPage.setVisibility(View.GONE);
                    break;
                case DOCUMENT: // 文档全屏
                    mBtnPage.setVisibility(View.VISIBLE);
                    break;
                case VIDEO:   // 仅视频区域
                    break;
            }
        } else if (action.equals("open_document")) {
            // 打开文档
                mDocumentInfo = ((DocumentInfo) pluginMessage.object);
                // Reopening sets a new adapter content and resets the hint to page 1.
                openDocument((DocumentInfo) pluginMessage.object);
        } else if (action.equals("pluginActionPreLoadingFinish")) {//预加载 完成行为
            mPreLoadingFinish = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnPage) {

        } else if (v == mBtnSync) {
            // Clearing the user flag first lets gotoPage act; the player time is divided by 1000
            // before the page lookup, as in every lookup in this class.
            mIsScrollFromUser = false;
            gotoPage(mDocument.getPageIndex(getMediaPlayer().getTime() / 1000));
            mBtnSync.setVisibility(View.GONE);
        }
    }

    private void gotoPage(Integer pageNum) {
        if (mIsScrollFromUser) {
            return;
        }
        int curPageIndex = pageNum;

        updateLeftPanelPage(curPageIndex); //更新左侧面板页码
        // Changing the item triggers onPageSelected, which updates the hint and broadcasts; if the
        // pager is already on that page, only the sync button is hidden.
        if (curPageIndex != mVpDocument.getCurrentItem()) {
            mVpDocument.setCurrentItem(curPageIndex);
        } else { // Hide Sync view.
            mBtnSync.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the page_sep_count_mini string with the current number, a " / " separator and the
     * total.
     */
    private void setPageNumHint(int curPageNum, int totalPage) {
        mBtnPage.setText(String.format(getContext().getString(R.string.page_sep_count_mini),
                String.valueOf(curPageNum), " / ", String.valueOf(totalPage)));
    }



    /** 滚动停止的累计次数，用于提示首页/末页 */
    private int mScrollCount = 0;

    /**
     * 页面滚动
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset 0 means the pager rests on position, and repeated resting callbacks, as when
        // pulling against the first or last page, are counted. After five, a toast names the end
        // reached and the count restarts; for example, with 10 pages, position 0 gives the
        // first-page toast and position 9 the last-page toast.
        if (positionOffset == 0) {
            mScrollCount++;
            if(mScrollCount >= 5) {
                if (mDocument.getPageCount() - 1 == position) {
                    Toast
                            .makeText(getContext(), getContext().getResources().getString(R.string.at_last_page), Toast.LENGTH_SHORT)
                            .show();
                } else if (position == 0) {
                    Toast
                            .makeText(getContext(), getContext().getResources().getString(R.string.at_first_page), Toast.LENGTH_SHORT)
                            .show();
                }
                mScrollCount = 0;
            }
        }
    }

    /**
     * 页面选中状态
     */
    @Override
    public void onPageSelected(int position) {
        MessageDriver.INSTANCE.notifyPageChange(position);
        mVpDocument.setCurrentItem(position);
        // The hint is 1-based, so position 0 shows page 1.
        setPageNumHint(position + 1, mDocument.getPageCount());
        // Shows the sync button when the playback page differs from the selected one.
        showSyncVideoView(position); // 显示同步视频界面
        // 抛出动作，通知 其它插件，页面变化
        getPluginContext().sendBroadcast("document_page_changed",
                new PluginMessage(Integer.valueOf(position)));
        updateLeftPanelPage(position);
        // Resets the end-of-document counter so a toast needs five fresh resting callbacks.
        mScrollCount = 0;
    }


    /**
     * Passes the document and current pager item to the page-number plugin, then shows pageIndex +
     * 1, so index 2 displays page 3. Does nothing if that plugin is not registered.
     */
    private void updateLeftPanelPage(int pageIndex) {
        PageNumberPlugin pageNumber = (PageNumberPlugin) getPluginContext().getPlugin("plugin_page_number");
        if (pageNumber != null) {
            pageNumber.setDocumentInfo(mDocument, mVpDocument.getCurrentItem());
            pageNumber.updatePage(pageIndex + 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag hands control to the user. Once the pager is idle, control returns to playback
        // only if it rests on the page for the current time; otherwise the sync button is shown
        // and tagged with the current item.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mIsScrollFromUser = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            int totalTime = (int) (getMediaPlayer().getTime() / 1000);
            if (mDocument.getPageIndex(totalTime) == mVpDocument.getCurrentItem()) {
                mIsScrollFromUser = false;
            } else {
                mBtnSync.setVisibility(View.VISIBLE);
                mBtnSync.setTag(mVpDocument.getCurrentItem());
            }
        }
    }

    private void showSyncVideoView(int srcPageIndex) {
        // Page 0 or below leaves the sync button as it is.
        if (srcPageIndex <= 0) {
            return;
        }
        int curTime = (int) (getMediaPlayer().getTime() / 1000);
        int targetPage = mDocument.getPageIndex(curTime);
        // A negative lookup result counts as no playback page and hides the button.
        if((targetPage >=0) && (targetPage != srcPageIndex)) {
            mBtnSync.setTag(srcPageIndex);
            mBtnSync.setVisibility(View.VISIBLE);
        }else{
            mBtnSync.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the title bar or the control bar is not visible; both plugins must be
     * registered under these names.
     */
    private boolean isCtrlBarVisible() {
        IPlugin mTitleBarPlugin = getPluginContext().getPlugin("plugin_title_bar");
        IPlugin mCtrlBarPlugin = getPluginContext().getPlugin("plugin_ctrl_bar");
        boolean isTitleBarShow = mTitleBarPlugin.isVisible();
        boolean isCtrlBarShow = mCtrlBarPlugin.isVisible();
        return !isTitleBarShow || !isCtrlBarShow;
    }

    @Override
    public void onSingleTap(View view, float x, float y) {
        // The result drives this plugin's page button and is broadcast so other plugins can show
        // or hide their own bars in step.
        boolean isShow = isCtrlBarVisible();
        onSingleTap(isShow);
        getPluginContext().sendBroadcast("pluginActionOnSingleTap", new PluginMessage(isShow));
    }

    public void onSingleTap(boolean mIsShow) {
        // Acts only in DOCUMENT mode once the button exists; each tap restarts the 3000 ms hide
        // timer.
        if ((mBtnPage != null) && (mCurShowMode == ShowMode.DOCUMENT)){
            mBtnPage.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
            start();
        }
    }

    public void stop() {
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    public void start() {
        // Cancelling first means repeated taps restart the countdown instead of stacking timers.
        stop();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer thread, not the UI thread, so the hide is posted to the
                    // button. The resumed check and the swallowed exception keep a late run from
                    // crashing.
                    if (mBtnPage != null && isResumed()) // 免得 强退activity时，导致app挂掉
                        mBtnPage.post(new Runnable() {
                            @Override
                            public void run() {
                                mBtnPage.setVisibility(View.GONE);
                            }
                        });
                } catch (Exception e){
                    ;
                }
            }

        }, 3000);
    }


    class MediaListener extends BaseMediaListener {

        @Override
        public void onVideoPrepare(long optime) {
             // On prepare, the pager goes to the page for this clip's saved resume position, or to
             // the page for time 0 when none is saved. The user flag is cleared first so that
             // gotoPage is not skipped.
             if(mDocument != null) {
                mIsScrollFromUser = false;
                mBtnSync.setVisibility(View.GONE);
                MediaInfo mediaInfo = SharePref.
                        resumeMedia(getContext(), getMediaPlayer().getClip().getId());
                if (mediaInfo != null) {
                    int pageIndex = mDocument.getPageIndex(mediaInfo.last / 1000);
                    gotoPage(pageIndex);
                }else{
                    int pageIndex = mDocument.getPageIndex(0L);
                    gotoPage(pageIndex);
                }
             }
        }

        @Override
        public void onVideoAfterSeek(long time) {
            super.onVideoAfterSeek(time);
            // Playback moves the pager only while the sync button is hidden, so a user browsing
            // another page is not pulled back.
            if ((mDocument != null) && (mBtnSync.getVisibility() == View.GONE)){
                int pageIndex = mDocument.getPageIndex(time / 1000);
                gotoPage(pageIndex);
            }
        }

        @Override
        public void onVideoPlayingChanged(long time) {
            super.onVideoPlayingChanged(time);
            // Same rule as after a seek, applied on each playing update.
            if ((mDocument != null) && (mBtnSync.getVisibility() == View.GONE)){
                int pageIndex = mDocument.getPageIndex(time / 1000);
                gotoPage(pageIndex); //更新左侧面板页码
            }
        }
    }
}
