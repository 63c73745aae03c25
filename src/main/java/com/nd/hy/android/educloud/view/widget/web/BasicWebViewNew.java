/*
 * Wraps a single WebView subclass in a vertical LinearLayout and fills it with either an HTML
 * string or a URL, or shows an empty-state overlay when the input is empty and the caller asked
 * for it. The web view is built lazily on the first loadWebView call. It is configured with
 * JavaScript, DOM storage and wide-viewport settings and given an MWebViewClient and an
 * MWebChromeClient. The inner MWebView holds the loading and empty overlays, each created when
 * shown, and a loaded flag; once that flag is true, every loadWebView overload ignores new
 * content.
 */
package com.nd.hy.android.educloud.view.widget.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.educloud.R;

public class BasicWebViewNew extends LinearLayout {

    public BasicWebViewNew(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BasicWebViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private View contentView;
    private View lodingView;
    public MWebView mWebView;
    /**
     * Height in pixels for the web view; zero or less means fill the parent. Only the overload
     * that takes a height sets it.
     */
    private int mHeight;
    /**
     * Read by MWebView.showLoadingView; each loadWebView overload overwrites it, so it holds the
     * value from the latest call.
     */
    private boolean isNeedLoadview=true;

    /**
     * With mHeight 300 the web view is full width and 300 px tall; with mHeight 0 it fills the
     * parent both ways.
     */
    protected void initView() {
        contentView = createContentView();
        LinearLayout.LayoutParams lp = null;
        if (mHeight > 0 )
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeight);
        else
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentView, lp);
    }

    protected View createContentView() {
        // Drops any earlier children so a rebuilt web view replaces the old one instead of
        // stacking under it.
        removeAllViews();
        mWebView = new MWebView(getContext());
        WebSettings mobileSetting = mWebView.getSettings();
        mobileSetting.setBuiltInZoomControls(false);
        // Wide viewport plus overview mode zoom pages out to the screen width, and SINGLE_COLUMN
        // reflows text into one column.
        mobileSetting.setUseWideViewPort(true);
        mobileSetting.setLoadWithOverviewMode(true);
        mobileSetting.setDomStorageEnabled(true);
        mobileSetting.setJavaScriptEnabled(true);
        mobileSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new MWebViewClient(getContext()));
        mWebView.setWebChromeClient(new MWebChromeClient(getContext()));
        return mWebView;
    }

    /**
     * Called by MWebView.initLoadingView each time the loading overlay is built; lodingView keeps
     * only the latest instance.
     */
    protected View getLoadingView() {
        lodingView = new CircleAnimsLoadingView(getContext());
        return lodingView;
    }

    /**
     * Inflated without a parent because MWebView.initEmptyView adds it with its own layout params.
     */
    private View getEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
    }

    /**
     * Ignores empty messages and does nothing until showEmptyView has built the overlay; textView
     * is looked up together with emptyView, so the emptyView check covers it.
     */
    public void setTip(String msg){
        if (!TextUtils.isEmpty(msg) ) {
            if(mWebView!=null&&mWebView.emptyView!=null)
             mWebView.textView.setText(msg);
        }

    }
    /**
     * Sets resId as the drawable above the empty-state text; ids of zero or less and a missing
     * overlay are ignored.
     */
    public void setDrawbleViewId(int resId ){
        if (resId>0) {
            if(mWebView!=null&&mWebView.emptyView!=null)
                   mWebView.textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /**
     * The height only shapes the layout when this call creates the web view; later calls store it,
     * but the existing view keeps its size.
     */
    public void loadWebView(String data,int height, boolean isNeedLoadview) {
        mHeight = height;
        this.isNeedLoadview=isNeedLoadview;
        if (mWebView == null)
            initView();
        // Once loaded, new content is ignored; with empty data the overlay appears only when
        // isNeedLoadview is true, otherwise nothing changes.
        if (!mWebView.isLoaded()) {
            if (TextUtils.isEmpty(data)) {
                if(isNeedLoadview)
                    mWebView.showEmptyView();
            } else {
                // The MIME type carries the charset and the encoding argument repeats it, so
                // non-ASCII HTML is read as UTF-8.
                mWebView.loadData(data, "text/html; charset=UTF-8", "utf-8");
            }
        }

    }

    /**
     * Leaves mHeight as it was, so a first call here fills the parent unless an earlier call
     * stored a height.
     */
    public void loadWebView(String data,boolean isNeedLoadview) {
        this.isNeedLoadview=isNeedLoadview;
        if(mWebView==null)
            initView();
        if (!mWebView.isLoaded()) {
            if (TextUtils.isEmpty(data)) {
                if(isNeedLoadview)
                    mWebView.showEmptyView();
            } else {
                mWebView.loadData(data, "text/html; charset=UTF-8", "utf-8");
            }
        }

    }

    // The unused int parameter only distinguishes this URL-loading overload from the HTML-data one.
    public void loadWebView(String url,boolean isNeedLoadview,int mode) {
        this.isNeedLoadview=isNeedLoadview;
        if(mWebView==null)
            initView();
        if (!mWebView.isLoaded()) {
            if (TextUtils.isEmpty(url)) {
                if(isNeedLoadview)
                    mWebView.showEmptyView();
            } else {
                mWebView.loadUrl(url);
            }
        }

    }

    /**
     * Returns without effect if no web view was ever built.
     */
    public void destroy() {
        if (mWebView == null)
            return;
        // Loading about:blank first replaces the current page before destroy frees the view.
        mWebView.loadUrl("about:blank");
        mWebView.destroy();
    }

    /**
     * WebView that is also the container for two overlay children, a loading view and an
     * empty-state view, each created when shown and detached and dropped when removed.
     */
    public class MWebView extends WebView {
        public MWebView(Context context) {
            super(context);
        }

        private View loadingView;
        public View emptyView;
        public TextView textView;
        /**
         * When true, every loadWebView overload skips loading new content.
         */
        public boolean isLoaded = false;

        /**
         * The overlay is added hidden; showLoadingView makes it visible right after.
         */
        private void initLoadingView(){
            loadingView = getLoadingView();
            loadingView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingView, layoutParams);
        }

        private void initEmptyView(){
            emptyView = getEmptyView();
            emptyView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(emptyView, layoutParams);
            // Cached so setTip and setDrawbleViewId can change the empty-state text and icon.
            textView=(TextView) emptyView.findViewById(R.id.tv_empty);
        }
        public void showLoadingView() {
            // Builds and shows the overlay only if none is attached and the outer isNeedLoadview
            // is true; a second call while one is attached does nothing.
            if (loadingView == null&&isNeedLoadview) {
                initLoadingView();
                loadingView.setVisibility( View.VISIBLE);
            }
        }

        public void removeLoadingView() {

            // Detaches the view and clears the reference, so the next showLoadingView builds a
            // fresh one.
            if(loadingView!=null){
                removeView( loadingView);
                loadingView =null;
            }
        }

        public void showEmptyView() {
            // Unlike showLoadingView this ignores isNeedLoadview; the loadWebView callers check it
            // first.
            if (emptyView == null) {
                initEmptyView();
            }
            emptyView.setVisibility(View.VISIBLE);
        }

        public boolean isLoaded() {
            return isLoaded;
        }

        public void setLoaded(boolean isLoaded) {
            this.isLoaded = isLoaded;
        }

        /**
         * textView still refers to the detached view, but setTip and setDrawbleViewId check
         * emptyView first and so skip it.
         */
        public void removeEmptyView() {
            if (emptyView != null) {
                removeView(emptyView);
                emptyView = null;
            }
        }

        public void removeRefreshView() {

        }

        public void showRefreshView() {

        }
    }
}
