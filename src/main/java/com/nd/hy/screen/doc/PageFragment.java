/*
 * Shows one page of a Document in a zoomable DocumentView. It loads the page through the document
 * under a 60-second timeout, switches between loading, failed and loaded layouts, and fits the
 * zoom scale to the current show mode. newInstance puts the document and page index into the
 * arguments; onActivityCreated reads them and starts the first load, and onStart restarts a load
 * that onStop cancelled. The loader callbacks and the timeout task share mLoadingComplete and
 * mLoadingFail, which decide which later callbacks may still change the UI. The mode arrives from
 * the adapter through setShowMode and from MessageDriver broadcasts, registered in onCreated and
 * removed in onDestroy.
 */
package com.nd.hy.screen.doc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.hy.car.framework.core.IPluginApp;
import com.nd.hy.car.framework.core.PluginManager;
import com.nd.hy.car.framework.core.widget.base.BaseFragment;
import com.nd.hy.screen.R;
import com.nd.hy.screen.common.ShowMode;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.doc.base.DocumentView;
import com.nd.hy.screen.doc.base.OnViewTapListener;
import com.nd.hy.screen.doc.base.Page;
import com.nd.hy.screen.doc.message.IMessageListener;
import com.nd.hy.screen.doc.message.MessageDriver;
import com.nd.hy.screen.view.ScreenSizeConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PageFragment extends BaseFragment implements OnViewTapListener, PhotoViewAttacher.OnMatrixChangedListener,
        OnPageLoadingListener, View.OnClickListener, IMessageListener {
    public static final String KEY_DOCUMENT = "key_document";
    public static final String KEY_PAGE_INDEX = "key_page_index";
    private static final String TAG = "com.nd.hy.screen.doc.PageFragment";
    /** mDvPage */
    private DocumentView mDvPage;
    /** mPbLoading */
    private ProgressBar mPbLoading;
    /** mLlFailed */
    private LinearLayout mLlFailed;
    /** mBtnReload */
    private Button mBtnReload;
    //文档
    private Document mDocument;
    //页数
    private int mPageIndex;
    /**
     * Single taps on the page are forwarded here; it may be null, in which case taps are dropped.
     */
    private IDocumentTapListener tapListener;
    //模式
    private ShowMode mShowMode = ShowMode.DOCUMENT;
    //左文右画模式最佳尺寸
    private float mFixedScale = 0;
    //适应全文档模式最小尺寸
    private float mMinScaleFull;
    //适应全文档模式最佳尺寸
    private float mFixedScaleFull;
    /**
     * Set only by a successful load and reset by startLoadTimeOutTimer; once true, every loading
     * callback returns early.
     */
    private boolean mLoadingComplete = false;
    /**
     * Set by a failure or a timeout, so that a late success from the same load is ignored and
     * onPageChanged knows to retry.
     */
    private boolean mLoadingFail = false;
    /** mLlLoadDocument */
    private LinearLayout mLlLoadDocument;
    /**
     * Both mTimer and mTimeOutTask are non-null only while a load is pending, and they are set and
     * cleared together.
     */
    private Timer mTimer = null;
    private TimerTask mTimeOutTask = null;
    /**
     * Arms a one-time full-document fit: setFitFullDocumentMode applies it on the next matrix
     * change and then clears the flag.
     */
    private boolean isFirstIntoFullDocumentMode = true;

    /**
     * Static and shared by every instance, and only read for logging here.
     */
    public static boolean errorRestore = false;

    private PluginManager pluginManager;

    /**
     * 创建实例
     *
     * @param document
     * @param pageIndex
     * @return
     */
    public static PageFragment newInstance(Document document, int pageIndex) {
        // putSerializable requires the Document to be Serializable; the page index goes alongside
        // so that each fragment knows which page it shows.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DOCUMENT, document);
        bundle.putInt(KEY_PAGE_INDEX, pageIndex);
        PageFragment pageFragment = new PageFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }


    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        /*inflate之后直接addView出错*/
        return layoutInflater.inflate(R.layout.fg_screen_page, null);
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        MessageDriver.INSTANCE.regist(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDvPage = (DocumentView) view.findViewById(R.id.dv_page);
        mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        mLlFailed = (LinearLayout) view.findViewById(R.id.ll_loading_failed);
        mBtnReload = (Button) view.findViewById(R.id.btn_reload);
        mLlLoadDocument = (LinearLayout) view.findViewById(R.id.ll_loading);

        mBtnReload.setOnClickListener(this);

        // These limits are provisional, since setPageScaleSize replaces them once a landscape page
        // has loaded.
        mDvPage.setMaximumScale(20f);
        mDvPage.setMinimumScale(1f);
        mDvPage.setOnGestureConfirmed(this);
        mDvPage.setOnMatrixChangeListener(this);
        mDvPage.setRotationTo(0);
    }

    /**
     * 停止计时，清理缓存
     */
    private void stopLoadTimer() {
        // The check on mTimer alone is enough because startLoadTimeOutTimer assigns both fields
        // together.
        if (mTimer != null) {
            mTimeOutTask.cancel();
            mTimer.cancel();
        }
        mTimeOutTask = null;
        mTimer = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load stopped in onStop is started again when the page becomes visible.
        if (mDocument != null && !mLoadingComplete && mTimer == null) {
            // On the first start, onActivityCreated has already created mTimer, so this branch is
            // skipped and the page is not loaded twice.
            startLoadTimeOutTimer();
            mDocument.loadPage(mPageIndex, mDvPage, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timeout and the image task together, so that a stopped page is neither
        // marked failed nor updated in the background.
        stopLoadTimer();
        mDocument.cancel(mDvPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageDriver.INSTANCE.unregist(this);
        mDocument.cancel(mDvPage);
        Log.v("onDetachedFromWindow", " ondestroy ....." + mPageIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views already exist here because onViewCreated runs before onActivityCreated, so mDvPage
        // can be handed straight to loadPage.
        mDocument = (Document) getArguments().getSerializable(KEY_DOCUMENT);
        mPageIndex = getArguments().getInt(KEY_PAGE_INDEX);
        startLoadTimeOutTimer();
        mDocument.loadPage(mPageIndex, mDvPage, this);
        mDvPage.setPageIndex(mPageIndex);
    }

    /**
     * 启动loading超时检测计时器
     */
    private void startLoadTimeOutTimer() {
        // Both flags are cleared first so the callbacks of the new load are not swallowed by the
        // early returns, and stopLoadTimer drops any earlier pending timeout so at most one is
        // armed.
        mLoadingFail = false;
        mLoadingComplete = false;
        stopLoadTimer();
        mTimer = new Timer();
        mTimeOutTask = new TimerTask() {
            @Override
            public void run() {
                loadTimeOutRunOnUiThread();
            }
        };
        // The delay is 1000 * 60 = 60000 ms, which is 60 seconds.
        mTimer.schedule(mTimeOutTask, 1000 * 60);
    }

    /**
     * 启动loading超时检测计时器任务实现
     */
    private void loadTimeOutRunOnUiThread() {
        // TimerTask runs on the Timer's own thread, so UI work is posted to the UI thread.
        // getActivity is null once the fragment is detached, and isAdded is checked again because
        // the posted Runnable runs later.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        // A load that has not finished is cancelled and shown as failed, which
                        // also sets mLoadingFail, so a success that arrives afterwards is ignored.
                        if (!mLoadingComplete) {
                            mDocument.cancel(mDvPage);
                            onLoadingFailed(null, mDvPage);
                        }
                        Log.v(TAG, "page = " + mPageIndex + "after 30 s mDvPage enabled = " + mDvPage.isEnabled());
                    }
                }
            });
        }

    }


    /** 消息通知 模式 */
    @Override
    public void onModeChanged(ShowMode showMode) {
        // Unlike setShowMode, this broadcast path does not re-register the matrix listener, and it
        // sets the mode even when it is unchanged.
        this.mShowMode = showMode;
        if (mShowMode == ShowMode.DOCUMENT) { //全textbook模式 -- 图片理论进入事件
            isFirstIntoFullDocumentMode = true;
        }
        Log.v(TAG, " on show mode changed = " + showMode);
    }

    public void setShowMode(ShowMode showMode) {
        // Nothing happens unless the mode really changes. mDvPage is still null when the adapter
        // calls this before the view exists, so only the mode is stored then.
        if (mShowMode != showMode) {
            if (mDvPage != null) {
                mDvPage.setOnMatrixChangeListener(this);
            }
            this.mShowMode = showMode;
            if (this.mShowMode == ShowMode.DOCUMENT) {//全textbook模式 -- 图片理论进入事件
                isFirstIntoFullDocumentMode = true;
            }
        }
        Log.v(TAG, " set show mode = " + showMode);
    }

    @Override
    public void onSingleTap(View view, float x, float y) {
        if (tapListener != null) {
            tapListener.onSingleTap(view, x, y);
        }
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // Only MIXUP and DOCUMENT refit the page; for any other mode the matrix change just gets
        // logged.
        if (mShowMode == ShowMode.MIXUP) {//左文右画 --- 图片矩阵变化理论事件
            setFitMixUpMode(rect);
        } else if (mShowMode == ShowMode.DOCUMENT) {//全textbook模式 -- 图片矩阵变化理论事件
            setFitFullDocumentMode(rect);

        }
        Log.v(TAG, "mDvPage.getScale() = " + mDvPage.getScale() + " Fixed Scale = " + mFixedScale + " mFixedScaleFull = " + mFixedScaleFull);
    }

    /**
     * 左文右画模式适应宽度
     *
     * @param rect
     */
    private void setFitMixUpMode(RectF rect) {

        // The scale is computed lazily when unset, where 0, NaN and infinity all count as unset.
        // For example, with sDocWidthInTwoScreen 800 and a rect 400 wide the scale is 2. If it is
        // still unset after that, for instance from a null rect, the method gives up.
        if (Float.isInfinite(mFixedScale) || mFixedScale == 0 || Float.isNaN(mFixedScale)) {
            mFixedScale = calcFixedScale(rect);
        }
        if (Float.isInfinite(mFixedScale) || mFixedScale == 0 || Float.isNaN(mFixedScale)) {
            return;
        }

        // The scale is clamped up to the view's minimum, and setScale runs only when the scale
        // differs from the current one.
        if (mFixedScale < mDvPage.getMinimumScale()) {
            mFixedScale = mDvPage.getMinimumScale();
        }
        if (mFixedScale != mDvPage.getScale()) {
            mDvPage.setScale(mFixedScale);
        }
    }


    /**
     * 整篇文档模式适应宽度
     *
     * @param rect
     */
    private void setFitFullDocumentMode(RectF rect) {
        if (mShowMode == ShowMode.DOCUMENT) {//全textbook模式 -- 图片矩阵变化理论事件
            // The fit runs on the first matrix change after DOCUMENT mode is armed. An early
            // return on an unusable scale skips the clearing below, so the next matrix change
            // tries again.
            if (isFirstIntoFullDocumentMode) {
                if (Float.isInfinite(mFixedScaleFull) || mFixedScaleFull == 0 || Float.isNaN(mFixedScaleFull)) {
                    mFixedScaleFull = calcFullScale(rect);
                }
                if (Float.isInfinite(mFixedScaleFull) || mFixedScaleFull == 0 || Float.isNaN(mFixedScaleFull)) {
                    return;
                }

                if (mFixedScaleFull < mDvPage.getMinimumScale()) {
                    mFixedScaleFull = mDvPage.getMinimumScale();
                }
                if (mFixedScaleFull != mDvPage.getScale()) {
                    mDvPage.setScale(mFixedScaleFull);
                }
            }
            isFirstIntoFullDocumentMode = false;
        }
    }

    @Override
    public void onLoadingStarted(Page page, View view) {
        //the stop loading don't callback this
        if (mLoadingComplete) {
            return;
        }
        mLlFailed.setVisibility(View.GONE);
        mLlLoadDocument.setVisibility(View.VISIBLE);
        // setTouchEnabled receives true in every state except a completed load, where
        // onLoadingComplete passes false.
        mDvPage.setTouchEnabled(true);
    }

    @Override
    public void onLoadingFailed(Page page, View view) {
        //the stop loading don't callback this
        if (mLoadingComplete) {
            return;
        }
        // Records the failure so onPageChanged retries this page and onLoadingComplete ignores a
        // late success; the failed layout shows the reload button.
        mLoadingFail = true;
        mLlFailed.setVisibility(View.VISIBLE);
        mLlLoadDocument.setVisibility(View.GONE);
        mDvPage.setTouchEnabled(true);
        Log.v(TAG, "pageIndex = " + mPageIndex + "onLoadingCancelled");
    }

    @Override
    public void onLoadingComplete(Page page, View view, Bitmap loadedImage) {
        //the stop loading don't callback this
        if (mLoadingComplete || mLoadingFail) {
            return;
        }
        // Stops the timer first, so the timeout task cannot later mark this finished page as
        // failed.
        stopLoadTimer();
        mLoadingComplete = true;
        mLlFailed.setVisibility(View.GONE);
        mLlLoadDocument.setVisibility(View.GONE);
        mDvPage.setTouchEnabled(false);
        setPageScaleSize();
        Log.v(TAG, "pageIndex = " + mPageIndex + "  onLoadingComplete = " + mLoadingComplete);
    }

    @Override
    public void onLoadingCancelled(Page page, View view) {
        //the stop loading don't callback this
        if (mLoadingComplete) {
            return;
        }
        // Both indicators are hidden and no flag is set, so a cancelled page stays blank until
        // onStart or a reload starts it again.
        mLlFailed.setVisibility(View.GONE);
        mLlLoadDocument.setVisibility(View.GONE);
        mDvPage.setTouchEnabled(true);
        Log.v(TAG, "pageIndex = " + mPageIndex + "onLoadingCancelled");
    }


    /**
     * 计算适合的缩放比
     *
     * @param rect
     * @return
     */
    private float calcFixedScale(RectF rect) {
        // A null rect returns the stored value, which lets callers pass null to reuse the last
        // computed scale.
        if (rect == null) {
            return mFixedScale;
        }
        float width = rect.width();
        return ScreenSizeConfig.sDocWidthInTwoScreen / width;
    }

    /**
     * 计算适合的缩放比
     *
     * @param rect
     * @return
     */
    private float calcFullScale(RectF rect) {
        if (rect == null) {
            return mFixedScaleFull;
        }
        float width = rect.width();
        return ScreenSizeConfig.sFullWidth / width;
    }

    @Override
    public void onClick(View v) {
        // Handler for the reload button: it re-arms the timeout and starts the same page again.
        startLoadTimeOutTimer();
        mDocument.loadPage(mPageIndex, mDvPage, this);
    }

    public void setTapListener(IDocumentTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void onPageChanged(int pageIndex) {

        // Runs only when another page becomes current. A failed page retries its load, while any
        // other page re-arms the full-document fit with a null rect, reusing the stored
        // mFixedScaleFull. If that value is 0 the fit returns early and stays armed.
        if (pageIndex != mPageIndex) {
            if (mLoadingFail) {
                startLoadTimeOutTimer();
                mDocument.loadPage(mPageIndex, mDvPage, this);
            } else {
                isFirstIntoFullDocumentMode = true;
                setFitFullDocumentMode(null);
            }
        }

    }

    /**
     * 加载图片之后重设最小尺寸和最大尺寸
     *
     * */
    private void setPageScaleSize() {
        // Runs only in landscape and outside VIDEO mode. The work is posted to run after the
        // current callback returns, when the display rect reflects the loaded bitmap.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mShowMode != ShowMode.VIDEO) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (null == mDvPage) {
                        Log.v(TAG, " null == mDvPage " + mFixedScale);
                        return;
                    }
                    // Exceptions here are logged and not rethrown, so the log lines below still
                    // run with whatever scales were set.
                    try { //防止报空指针异常

                        // Dividing the display rect by the current scale gives the image size at
                        // scale 1. The image is fitted by height when it is relatively taller than
                        // the screen, and by width otherwise. Example: with a 1920x1080 screen
                        // (ratio 0.5625) and an image 1000 wide and 1500 high, 1.5 >= 0.5625, so
                        // mMinScaleFull = 1080 / 1500 = 0.72.
                        if ((mDvPage.getDisplayRect().height() / mDvPage.getDisplayRect().width()) >=
                                (1.0f * ScreenSizeConfig.sFullHeight / ScreenSizeConfig.sFullWidth)) {
                            mMinScaleFull = ScreenSizeConfig.sFullHeight / (mDvPage.getDisplayRect().height()
                                    / mDvPage.getScale());
                        } else {
                            mMinScaleFull = ScreenSizeConfig.sFullWidth / (mDvPage.getDisplayRect().width()
                                    / mDvPage.getScale());
                        }

                        // Both fit scales are measured against the scale-1 width. For example,
                        // with sDocWidthInTwoScreen 960, sFullWidth 1920 and an image 1000 wide,
                        // they come out as 0.96 and 1.92.
                        mFixedScale = ScreenSizeConfig.sDocWidthInTwoScreen / (mDvPage.getDisplayRect().width() / mDvPage.getScale());
                        mFixedScaleFull = ScreenSizeConfig.sFullWidth / (mDvPage.getDisplayRect().width() / mDvPage.getScale());
                        mDvPage.setMinimumScale(mMinScaleFull);
                        // In MIXUP the page is set to its fit scale and the maximum is capped at
                        // that value. In other modes it is set to the full-width scale, and the
                        // minimum becomes mFixedScale, replacing the value set just above.
                        if (mShowMode == ShowMode.MIXUP) {
                            mDvPage.setScale(mFixedScale);
                            mDvPage.setMaximumScale(mFixedScale);
                        } else {
                            mDvPage.setScale(mFixedScaleFull);
                            mDvPage.setMinimumScale(mFixedScale);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "setPageScaleSize = " + e.getMessage() + " errorRestore = " + errorRestore);
                    }
                    Log.v(TAG, " >>>>> mFixedScale = " + mFixedScale);
                    Log.v(TAG, " <<<<< mFixedScaleFull = " + mFixedScaleFull + " mDvPage.getMaximumScale = "
                            + mDvPage.getMaximumScale() + " mDvPage.getMinimumScale = " + mDvPage.getMinimumScale() + " mDvPage.getScale = " + mDvPage.getScale());
                }
            });

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The plugin manager comes from the activity when the activity implements IPluginApp.
            // Otherwise it comes from the activity's fragments, where the last IPluginApp in the
            // list wins, and any exception is only logged.
            if (activity instanceof IPluginApp) {
                pluginManager = ((IPluginApp) activity).getPluginManager();
            } else {
                FragmentManager fm = this.getActivity().getSupportFragmentManager();
                List<Fragment> listF = fm.getFragments();
                for (Fragment f : listF) {
                    if (f instanceof IPluginApp) {
                        pluginManager = ((IPluginApp) f).getPluginManager();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Widget", " Not have plugin app ");
        }
    }


}
