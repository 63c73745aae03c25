/*
 * Hosts reader plugins in a view container through a PluginApplication and passes host, page and
 * scale calls on to other objects. The Builder gathers the settings. The constructor rejects a
 * zero container id, a null delegate or a delegate without a FragmentManager, then gives the
 * player a unique app id, registers a NotificationService under it and creates the
 * PluginApplication. open hands the content provider an internal listener that stores the loaded
 * Document and marks the player ready. Page and scale calls go to the IRender from setRender and
 * yield 0 or nothing while none is set; screen, context and finish calls go to the AppDelegate.
 */
package com.nd.hy.android.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.IReaderPlayer;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.EnvironmentException;
import com.nd.hy.android.reader.core.exception.NullContainerFoundException;
import com.nd.hy.android.reader.core.exception.NullPointerAppDelegateException;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.SimpleDocLoadListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.model.ViewMode;

/**
 * 播放器
 */
public class ReaderPlayer extends IPluginApplication implements IReaderPlayer {

    /**
     * Sentinel meaning no container: the Builder starts with it and the constructor rejects it, so
     * callers must set a nonzero id.
     */
    private static final int INVALID_CONTAINER = 0;

    private PluginApplication<ReaderPlayer> mPluginApplication;
    /**
     * Set true only by the internal load-complete callback and never reset here, so after reOpen
     * it stays true from the earlier load.
     */
    private boolean mIsReady;
    private OnDocLoadingListener mDocLoadListeners;
    private ReaderConfiguration mReaderConfiguration;
    /**
     * Null until setRender is called; each page and scale method checks it on every call.
     */
    private IRender mRender;
    private AppDelegate mAppDelegate;
    private Document mDocument;
    private Bundle mArguments;
    /**
     * Only stored and returned; setViewMode does not pass it on to the render.
     */
    private ViewMode mViewMode = ViewMode.SINGLE_PAGE;
    private int mContainerId;
    private ContentProvider mContentProvider;
    /**
     * Shared by all players in the process and incremented once per construction to keep app ids
     * distinct.
     */
    private static int index;
    private String mAppId;
    private boolean mEnableBottomView = false;
    private boolean mIsFitWidth = false;
    private String mCoverUrl;
    private SimpleDocLoadListener mSimpleDocLoadListener;

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    /**
     * Collects the constructor inputs; only the configuration gets a fallback here, and the
     * constructor checks the container id and delegate.
     */
    public static class Builder {
        private ReaderConfiguration mReaderConfiguration;
        private int mContainerId = INVALID_CONTAINER;
        private AppDelegate mAppDelegate;
        private boolean mEnableBottomView = false;
        private boolean mIsFitWidth = false;

        public Builder() {
        }

        public Builder setConfiguration(ReaderConfiguration builder) {
            this.mReaderConfiguration = builder;
            return this;
        }

        public Builder setAppDelegate(AppDelegate appDelegate) {
            this.mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.mContainerId = containerId;
            return this;
        }

        public Builder enableBottomViewPlugin(boolean flag) {
            this.mEnableBottomView = flag;
            return this;
        }

        public Builder enableFitWidth(boolean flag) {
            this.mIsFitWidth = flag;
            return this;
        }

        public ReaderPlayer build() {
            // A missing configuration is replaced by one built from default
            // ReaderConfiguration.Builder settings.
            if (null == this.mReaderConfiguration) {
                this.mReaderConfiguration = new ReaderConfiguration.Builder().build();
            }
            return new ReaderPlayer(this);
        }
    }

    private ReaderPlayer(Builder builder) {
        ReaderPlayer.index++;
        // With the counter at 0, the first player gets the id
        // "com.nd.hy.android.reader.ReaderPlayer1", and the next one ends in 2.
        mAppId = ReaderPlayer.class.getName() + ReaderPlayer.index;
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        mReaderConfiguration = builder.mReaderConfiguration;
        mEnableBottomView = builder.mEnableBottomView;
        mIsFitWidth = builder.mIsFitWidth;
        // The checks run after the counter has been incremented, so a failed construction still
        // uses up an index.
        if (this.mContainerId == INVALID_CONTAINER) {
            throw new NullContainerFoundException();
        }

        if (null == this.mAppDelegate) {
            throw new NullPointerAppDelegateException();
        }

        // instanceof is false for null, so this also rejects a delegate whose getFragmentManager
        // returns null, as ActivityDelegate does when its activity is gone or the call throws.
        if (!(mAppDelegate.getFragmentManager() instanceof FragmentManager)) {
            throw new EnvironmentException();
        }

        // NotificationService.newInstance replaces any service already stored under the same id.
        NotificationService.newInstance(getAppId());

        // The plugin path comes from the configuration, which may be the default one built in
        // Builder.build.
        mPluginApplication = new PluginApplication(this, mReaderConfiguration.getPluginPath());

        mSimpleDocLoadListener = new SimpleDocLoadListener(
                getAppId()) {
            @Override
            public void onDocLoadingComplete(Document document) {
                // The document and ready flag are set before the base listener runs, so
                // getDocument and isReady already reflect the load during that call.
                mDocument = document;
                mIsReady = true;
                super.onDocLoadingComplete(document);
            }
        };
    }

    @Override
    public void start() {
        // Starts the plugin application inside the container id that was checked at construction.
        mPluginApplication.start(mContainerId);
    }

    @Override
    public void stop() {
        mPluginApplication.stop();
    }

    @Override
    public int getWidth() {
        return mPluginApplication.getWidth();
    }

    @Override
    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    @Override
    public int[] getLocationOnScreen() {
        return mPluginApplication.getLocationOnScreen();
    }

    public void setRender(IRender render) {
        this.mRender = render;
    }

    @Override
    public void open(final ContentProvider contentProvider) {
        // The provider is stored even when loading is skipped, so a later reOpen can try again
        // once a plugin manager exists.
        this.mContentProvider = contentProvider;
        if (mPluginApplication != null && mPluginApplication.getPluginManager() != null) {
            mContentProvider.load(mSimpleDocLoadListener);
        }

    }

    public boolean isBottomEnabled() {
        return mEnableBottomView;
    }

    public boolean isFitWidth() {
        return mIsFitWidth;
    }

    @Override
    public void reOpen() {
        // Reuses the provider from the last open call and goes through the same plugin-manager
        // check.
        open(mContentProvider);
    }

    @Override
    public void setViewMode(ViewMode viewMode) {
        mViewMode = viewMode;
    }

    @Override
    public ViewMode getViewMode() {
        return mViewMode;
    }

    @Override
    public Document getDocument() {
        return mDocument;
    }

    @Override
    public void setOnApplicationListener(PluginApplication.OnApplicationListener listener) {

        if (mPluginApplication != null) {
            mPluginApplication.setOnApplicationListener(listener);
        }
    }

    @Override
    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    @Override
    public void setScale(float scale) {

        if (mRender != null) {
            mRender.setScale(scale);
        }
    }

    @Override
    public void setScale(ScaleMode scaleMode) {

        if (mRender != null) {
            mRender.setScale(scaleMode);
        }
    }

    @Override
    public int getCurrentPageNumber() {

        // Returns 0 while no render is set, the same value this method reports before any render
        // exists.
        return mRender != null ? mRender.getPageNumber() : 0;
    }

    @Override
    public void gotoPageNumber(int pageNumber) {

        if (mRender != null) {
            mRender.gotoPage(pageNumber);
        }
    }

    @Override
    public int getPageCount() {

        return mRender != null ? mRender.getPageCount() : 0;
    }

    @Override
    public void finish() {
        // AppDelegate.finish stops this player; ActivityDelegate also finishes its activity
        // afterwards.
        mAppDelegate.finish(this);
    }

    @Override
    public void setFullScreen(boolean screen) {
        mAppDelegate.setFullScreen(screen);
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        // open uses this same manager as its check before loading a document.
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }
}
