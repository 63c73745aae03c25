package com.velsavan.android.rt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velsavan.android.rt.base.LinkHitable;
import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.getter.LocalLinkMovementMethod;
import com.velsavan.android.rt.getter.Refreshable;
import com.velsavan.android.rt.getter.Resizeable;
import com.velsavan.android.rt.getter.span.AlignImageSpan;
import com.velsavan.android.rt.loader.IRichTextLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * <pre>
 *  Html image tag support.
 *  Converted image using local drawable or network drawable.
 *
 *  Att:
 *      setHtmlFromString(String html)
 *      setHtmlFromString(String html, boolean useLocal)
 *      setHtmlFromString(String html, @NonNull LoadCallback callback)
 *      setHtmlFromString(String html, @Nullable LoadCallback callback, boolean useLocal)
 *      setHtmlFromString(Config config)
 *      setSpeExecutor(Executor mSpeExecutor)
 *      setImageLoading(Drawable drawable)
 *      setImageError(Drawable drawable)
 *      setImageAlign(int gravity)
 *
 * </pre>
 */
public class RichTextView extends JellyBeanSpanFixTextView
        implements LinkHitable, Refreshable, Resizeable, LoadHtmlTask.Callback, ClickableImageSpan.OnClickListener {

    /**
     * The load in progress, if any. It is cancelled whenever new html is set, so an older load
     * cannot overwrite newer content.
     */
    private AsyncTask<Object, Object, Spanned> mTask;

    //Use to set link clickable when tv listen touch event
    private boolean mIsLinkHit = false;

    //The link click logic is loose or compact
    protected boolean mIsConsumeNonUrlClicks = false;

    private Executor mSpeExecutor;

    private LoadCallback mLoadCallback;

    private Drawable mImageLoading;

    private Drawable mImageError;

    /**
     * Same default that init() falls back to when the rtv_img_gravity attribute is absent.
     */
    private int mImageAlign = AlignImageSpan.ALIGN_CENTER;

    private OnLatexClickListener mOnLatexClickListener;

    public interface LoadCallback {

        /**
         * <pre>
         * Provides the created Spanned before it is set on the view.
         * The customized styles can be configured here.
         * </pre>
         *
         * @param spanned
         *         the created Spanned
         */
        @WorkerThread
        void onCreateSpanned(Spanned spanned);

        /**
         * <pre>
         * Called after refresh() has set the current text again.
         *
         * This callback can be used to reset the configured styles.
         * </pre>
         *
         * @param text
         *         the refreshed text
         */
        @UiThread
        void onRefreshContent(CharSequence text);
    }

    public RichTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {

        // Without XML attributes the field defaults stay: alignment ALIGN_CENTER and no loading or
        // error drawables.
        if (null == attrs) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RichTextView);
        if (null == typedArray) return;

        // Get Attribute value
        mImageAlign = typedArray.getInteger(R.styleable.RichTextView_rtv_img_gravity, AlignImageSpan.ALIGN_CENTER);
        mImageLoading = typedArray.getDrawable(R.styleable.RichTextView_rtv_img_loading);
        mImageError = typedArray.getDrawable(R.styleable.RichTextView_rtv_img_error);
        // Recycle only after every value has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before dispatching, so only a link hit during this event can set the flag again
        // through setLinkHit().
        mIsLinkHit = false;
        //This function will trigger ClickableSpan.onClick() function.
        boolean res = super.onTouchEvent(event);
        // In the default loose mode, a touch is consumed only when it hit a link. Touches
        // elsewhere return false and reach the parent view.
        if (!mIsConsumeNonUrlClicks) return mIsLinkHit;
        return res;
    }

    /**
     * Runs on the loading thread, so the client callback also runs off the UI thread.
     */
    @WorkerThread
    @Override
    public void onCreateSpanned(Spanned text) {
        // Give a callback to client.
        LoadCallback callback = mLoadCallback;
        if (null != callback) callback.onCreateSpanned(text);
    }

    @Override
    public void afterCreateSpanned(Spanned text) {
        setText(text);
        // The movement method is set after the text, so clickable spans in the new text receive
        // touches.
        setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public void postDrawableFromUrl(final IRichTextLoader loader) {
        // The background step is empty. The task only defers the loader to onPostExecute on the UI
        // thread, after work already queued on the same executor.
        executeAsyncTask(new PostAsyncTask(loader, this));
    }

    @Override
    public void onLatexClick(String latex) {
        if (null != mOnLatexClickListener) mOnLatexClickListener.onLatexClick(latex);
    }

    /* Apis */

    /**
     * Load html
     *
     * @param html
     *         html content
     */
    public void setHtmlFromString(String html) {
        setHtmlFromString(new Config.Builder().setHtml(html).build());
    }

    /**
     * Load html
     *
     * @param html
     *         html content
     * @param useLocal
     *         true if use local drawable
     */
    public void setHtmlFromString(String html, boolean useLocal) {
        setHtmlFromString(new Config.Builder().setHtml(html).setUseLocalDrawables(useLocal).build());

    }

    /**
     * Load html
     *
     * @param html
     *         html content
     * @param callback
     *         {@link LoadCallback}
     */
    public void setHtmlFromString(String html, @NonNull LoadCallback callback) {
        setHtmlFromString(new Config.Builder().setHtml(html).setLoadCallback(callback).build());
    }

    /**
     * Load html
     *
     * @param html
     *         html content
     * @param callback
     *         {@link LoadCallback}
     * @param useLocal
     *         true if use local drawable
     */
    public void setHtmlFromString(String html, @Nullable LoadCallback callback, boolean useLocal) {
        setHtmlFromString(new Config.Builder().setHtml(html).setUseLocalDrawables(useLocal).setLoadCallback(callback).build());
    }

    /**
     * Load html with all options collected in a {@link Config}
     */
    public void setHtmlFromString(Config config) {
        if (config == null) return;
        // Cancel with interrupt before anything else, including the empty-html path, so a stale
        // load never lands after this call.
        if (mTask != null && !mTask.isCancelled()) mTask.cancel(true);

        String html = config.getHtml();
        // Null or empty html returns before the callback or listener is replaced, so both keep
        // their previous values.
        if (html == null || html.isEmpty()) {
            // Empty html clears the text
            setText("");
            return;
        }
        html = beforehandHtml(html);
        // Replaced even with null, while the Latex listener below changes only when the config
        // supplies one.
        mLoadCallback = config.getLoadCallback();
        if (config.getOnLatexClickListener() != null) mOnLatexClickListener = config.getOnLatexClickListener();

        // The alignment is read now. setImageAlign() called later does not affect this load.
        mTask = new LoadHtmlTask(getContext(), html, this, this, config.isUseLocalDrawables(), mImageAlign);
        executeAsyncTask(mTask);
    }

    protected String beforehandHtml(String html) {
        return handleLatexProblemSymbols(html);
    }

    /**
     * Separates adjacent Latex "$" delimiters with a space.
     */
    private String handleLatexProblemSymbols(String html) {
        // Example: "a$$b" becomes "a$ $b", and "$</span><span>$" becomes "$</span> <span>$". The
        // escaped "\\$" in the replacement is a literal dollar, not a group reference.
        return html.replaceAll("\\$\\$", "\\$ \\$")
                .replaceAll("\\$</span><span>\\$", "\\$</span> <span>\\$");
    }

    /**
     * Runs the task on the specified Executor if one is set, else in parallel.
     */
    @SuppressWarnings("unchecked")
    protected void executeAsyncTask(AsyncTask task) {
        // executeOnExecutor() exists only from Honeycomb. Without a custom executor, tasks run on
        // the parallel pool instead of the serial default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mSpeExecutor != null) {
            task.executeOnExecutor(mSpeExecutor);
        } else AsyncTaskCompat.executeParallel(task);
    }

    /**
     * @param executor
     *         Important parameter: AsyncTask which can specify Executor
     */
    public void setSpeExecutor(Executor executor) {
        mSpeExecutor = executor;
    }

    /* Implementation for LinkHitable, only for inner usage. */

    @Override
    public boolean isLinkHit() {
        return mIsLinkHit;
    }

    @Override
    public void setLinkHit(boolean flag) {
        mIsLinkHit = flag;
    }

    /* Refreshable */

    @Override
    public void refresh() {
        doRefresh();
    }

    private void doRefresh() {
        CharSequence seq = getText();
        // Setting the same text again makes the view lay out and draw it anew, for example after a
        // drawable has changed size.
        setText(seq);
        if (mLoadCallback != null) mLoadCallback.onRefreshContent(seq);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, neither onCreateSpanned nor onRefreshContent reach the client until a
        // later setHtmlFromString() supplies a callback again.
        mLoadCallback = null;
    }

    /* Resizable */

    @Override
    public int getLimitWidth() {
        // Before the first layout getWidth() is 0, so this value is zero or negative. Example:
        // width 1080 with compound paddings 24 and 24 gives 1032.
        return getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    public void setImageLoading(Drawable imageLoading) {
        this.mImageLoading = imageLoading;
    }

    public void setImageError(Drawable imageError) {
        this.mImageError = imageError;
    }

    public int getImageAlign() {
        return mImageAlign;
    }

    public void setImageAlign(int imageAlign) {
        this.mImageAlign = imageAlign;
    }

    @Override
    public Drawable getLoadingRes() {
        return mImageLoading;
    }

    @Override
    public Drawable getErrorRes() {
        return mImageError;
    }

    @Override
    public TextPaint getTextPaint() {
        return getPaint();
    }

    /**
     * Static, with only a weak reference to the view, so a queued task does not keep a discarded
     * view alive.
     */
    private static class PostAsyncTask extends AsyncTask<Object, Void, Void> {

        private IRichTextLoader mLoader;

        private WeakReference<RichTextView> mHost;

        public PostAsyncTask(IRichTextLoader loader, RichTextView rtv) {
            mLoader = loader;
            mHost = new WeakReference<>(rtv);
        }

        @Override
        protected Void doInBackground(Object... objs) {
            return null;
        }

        @Override
        protected void onPostExecute(Void obj) {
            super.onPostExecute(obj);
            Logger.v("load run:" + mLoader);
            // The view may already be collected when the task finishes. The loader is then
            // skipped.
            if (mHost.get() == null) return;
            RichTextView rtv = mHost.get();
            mLoader.onImageLoader(rtv.getContext(), rtv, rtv);
        }
    }

    /**
     * Set only through the Builder. Unset options default to null html and callbacks and
     * useLocalDrawables false.
     */
    public static class Config {
        private String mHtml;
        private LoadCallback mLoadCallback;
        private boolean mUseLocalDrawables;
        private OnLatexClickListener mOnLatexClickListener;

        public static class Builder {
            private String mHtml;
            private LoadCallback mLoadCallback;
            private boolean mUseLocalDrawables;
            private OnLatexClickListener mOnLatexClickListener;

            public Builder setHtml(String mHtml) {
                this.mHtml = mHtml;
                return this;
            }

            public Builder setUseLocalDrawables(boolean mUseLocalDrawables) {
                this.mUseLocalDrawables = mUseLocalDrawables;
                return this;
            }

            public Builder setLoadCallback(LoadCallback mLoadCallback) {
                this.mLoadCallback = mLoadCallback;
                return this;
            }

            public Builder setOnLatexClickListener(OnLatexClickListener onLatexClickListener) {
                this.mOnLatexClickListener = onLatexClickListener;
                return this;
            }

            private void apply(Config config) {
                config.mHtml = mHtml;
                config.mUseLocalDrawables = mUseLocalDrawables;
                config.mLoadCallback = mLoadCallback;
                config.mOnLatexClickListener = mOnLatexClickListener;
            }

            public Config build() {
                Config config = new Config();
                apply(config);
                return config;
            }
        }

        public String getHtml() {
            return mHtml;
        }

        public boolean isUseLocalDrawables() {
            return mUseLocalDrawables;
        }

        public LoadCallback getLoadCallback() {
            return mLoadCallback;
        }

        public OnLatexClickListener getOnLatexClickListener() {
            return mOnLatexClickListener;
        }

    }

    /**
     * Unlike the Config path, this can also clear the listener by passing null.
     */
    public void setOnLatexClickListener(OnLatexClickListener onLatexClickListener) {
        mOnLatexClickListener = onLatexClickListener;
    }

    public static interface OnLatexClickListener {
        void onLatexClick(String latex);
    }

}
