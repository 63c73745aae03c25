/*
 * Abstract base for page renderers: subclasses supply the page count, page navigation, view
 * binding and document opening, while this class fixes the order of binding. onBindView is final.
 * It runs the superclass bind, then the subclass's onRenderBindView, then broadcasts
 * onAfterDocOpen with the current document through NotificationService. Listeners such as the bar
 * plugins therefore re-read page counts only after the renderer's view is bound. mIsActive is a
 * flag set and read through setIsActive and isActive, and scaling and the current page have
 * do-nothing defaults.
 */
package com.nd.hy.android.reader.plugins.render;

import android.util.Log;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.listener.OnScrollListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

abstract public class RenderPlugin extends ReaderPlugin implements IRender, OnScrollListener {

    /**
     * Within this class it is only written by setIsActive and read by isActive.
     */
    protected boolean mIsActive = false;

    public RenderPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        onRenderBindView(view);

        // Sent after onRenderBindView, so listeners see a bound renderer.
        NotificationService.get(this.getAppId()).onAfterDocOpen(this.getDocument());
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void onModeChanged(Mode name) {
        super.onModeChanged(name);
    }

    @Override
    public void onCreated() {
        super.onCreated();
    }

    @Override
    public abstract int getPageCount();

    @Override
    public int getPageNumber() {
        // The default always reports page 0; renderers that track pages override it.
        return 0;
    }

    @Override
    public abstract void gotoPage(final int pageNumber);

    @Override
    public void setScale(ScaleMode mode) {
    }

    @Override
    public void setScale(float size) {
    }

    @Override
    public void onScrollBegin() {
        // Scroll callbacks only log here.
        Log.v(TAG, "onScrollBegin");

    }

    @Override
    public void onScroll() {
        Log.v(TAG, "onScroll");
    }

    @Override
    public void onScrollEnd() {
        Log.v(TAG, "onScrollEnd");
    }

    abstract public void onRenderBindView(View view);

    /**
     * Opens doc and returns the IRender to use; failure surfaces as RenderFoundException.
     */
    abstract public IRender open(Document doc) throws RenderFoundException;

}
