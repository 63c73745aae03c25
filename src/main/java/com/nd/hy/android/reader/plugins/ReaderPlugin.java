/*
 * Base class for reader plugins. It implements the page-loading, page-change, doc-loading and
 * doc-open listener interfaces with empty bodies, so subclasses override only the events they
 * handle. Queries such as page count and view mode, and commands such as scaling, are forwarded to
 * the ReaderPlayer held by the plugin context. The bound view is held softly and read back by
 * getView and findViewById. Page jumps go through NotificationService first so that listeners can
 * cancel them.
 */
package com.nd.hy.android.reader.plugins;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnDocOpenListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.listener.OnPageLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.model.ViewMode;

import java.lang.ref.SoftReference;

public abstract class ReaderPlugin extends Plugin implements OnPageLoadingListener, OnPageChangeListener,
		OnDocLoadingListener, OnDocOpenListener {

	protected static final String TAG = "ReaderPlugin";

	/**
	 * Through a soft reference the garbage collector can clear the view under memory pressure.
	 * getView is therefore null before onBindView and can become null later.
	 */
	private SoftReference<View> mView;

	public ReaderPlugin(PluginContext context, PluginEntry pluginEntry) {
		super(context, pluginEntry);
	}

	public ReaderPlayer getReaderPlayer() {
		// The cast requires the plugin context's object to be a ReaderPlayer, otherwise it throws
		// ClassCastException.
		return (ReaderPlayer) getPluginContext().get();
	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	@Override
	public void onBindView(View view) {
		mView = new SoftReference<View>(view);
	}

	public View getView() {
		if (mView != null) {
			return mView.get();
		}
		return null;
	}

	@Override
	public int getAppWidth() {
		return getReaderPlayer().getWidth();
	}

	@Override
	public int getAppHeight() {
		return getReaderPlayer().getHeight();
	}

	@Override
	public int[] getLocationOnScreen() {
		return getReaderPlayer().getLocationOnScreen();
	}

	public View findViewById(int resid) {
		// Throws NullPointerException when no view is bound or the soft reference has been
		// cleared.
		return getView().findViewById(resid);
	}

	public ViewMode getViewMode() {
		return getReaderPlayer().getViewMode();
	}

	public int getPageCount() {
		return getReaderPlayer().getPageCount();
	}

	public int getCurrentPageNumber() {
		return getReaderPlayer().getCurrentPageNumber();
	}

	public void setViewMode(ViewMode viewMode) {
		getReaderPlayer().setViewMode(viewMode);
	}

	public Document getDocument() {
		return getReaderPlayer().getDocument();
	}

	public void setFullScreen(boolean fullScreen) {
		getPluginContext().setFullScreen(fullScreen);
	}

	public boolean isFullScreen() {
		return getPluginContext().isFullScreen();
	}

	public void setScale(float scale) {
		getReaderPlayer().setScale(scale);
	}

	public void setScale(ScaleMode scaleMode) {
		getReaderPlayer().setScale(scaleMode);
	}

	public void gotoPageNumber(int pageNumber) {
		// The current page is passed as the old page number, and the player moves only if no
		// listener returns true.
		boolean beforePageChanged = NotificationService.get(getAppId()).onBeforePageChanged(getCurrentPageNumber(),
				pageNumber);
		if (!beforePageChanged) {
			getReaderPlayer().gotoPageNumber(pageNumber);
		}
	}

	public Bundle getArguments() {
		return getReaderPlayer().getArguments();
	}

	public void setArguments(Bundle args) {
		getReaderPlayer().setArguments(args);
	}

	@Override
	public boolean onBeforeDocOpen(Document doc, int pageNumber) {
		// Returning false lets the document open go ahead; DocOpenPlugin stops before rendering
		// when the notification returns true.
		return false;
	}

	@Override
	public void onAfterDocOpen(Document doc) {

	}

	@Override
	public void onDocOpenFailed(String message) {

	}

	@Override
	public void onPageLoadingStart(int pageNumber) {

	}

	@Override
	public void onPageLoading(int progress) {

	}

	@Override
	public void onPageLoadingComplete(int pageNumber, Bitmap bitmap) {

	}

	@Override
	public void onPageLoadingFailed(int pageNumber) {

	}

	@Override
	public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
		// Returning false lets the page change go ahead in gotoPageNumber.
		return false;
	}

	@Override
	public void onAfterPageChanged(int currentPageNumber) {

	}

	@Override
	public void onDocLoadingStart() {

	}

	@Override
	public void onDocLoading(int progress) {

	}

	@Override
	public void onDocLoadingComplete(Document document) {

	}

	@Override
	public void onDocLoadingFailed(Exception e) {

	}

}
