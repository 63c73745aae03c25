/*
 * Renders PDF documents for the reader. open checks that the document is a PDF, opens it with the
 * MuPDF core and builds a PdfAdapter whose item data reports the core's page count.
 * onRenderBindView then attaches that adapter to the container's ReaderView with the player's
 * fit-width setting. After that, page navigation and the current page index go through the
 * ReaderView. Calls must come in that order, because onRenderBindView and gotoPage use fields set
 * by the earlier steps.
 */
package com.nd.hy.android.reader.pdf;

import android.net.Uri;
import android.view.View;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.widget.adapter.AbsItemData;
import com.nd.hy.android.reader.pdf.widget.ReaderView;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;
import com.nd.hy.reader.pdf.plugin.R;

import java.io.File;

public class PdfRenderPlugin extends RenderPlugin {

	private PdfAdapter mPdfAdapter;
	private ReaderView mReaderView;
	private MuPDFCore mCore;
	private int mPageCount;

	public PdfRenderPlugin(PluginContext context, PluginEntry pluginInfo) {
		super(context, pluginInfo);
	}

	@Override
	public IRender open(Document document) throws RenderFoundException {
		// A null or non-PDF document is rejected with RenderFoundException, the same exception
		// used when opening fails.
		if (document == null || document.getDocType() != Document.Type.PDF) {
			throw new RenderFoundException();
		}
		// Goes through a file URI and back again. The encoded path is decoded, so a space encoded
		// as %20 reaches MuPDF as a plain space.
		String docPath = Uri.fromFile(new File(document.getDocUri()))
				.getEncodedPath();
		docPath = Uri.decode(docPath);
		try {
			mCore = new MuPDFCore(getContext(), docPath);
		} catch (Exception e) {
			throw new RenderFoundException();
		}
		// Counted once here, and the item data below returns this stored value.
		this.mPageCount = mCore.countPages();
		mPdfAdapter = new PdfAdapter(mCore, this);
		AbsItemData absItemData = new AbsItemData<Document>(document) {
			@Override
			public int getCount() {
				return mPageCount;
			}

			@Override
			public Object getItem(int position) {
				// Ignores the position and returns the same wrapped value from get() for every
				// page.
				return get();
			}
		};
		mPdfAdapter.notifyDataSetChanged(absItemData);
		return this;
	}

	@Override
	public void onRenderBindView(View containerView) {
		mReaderView = (ReaderView) containerView.findViewById(R.id.reader_view);
		mReaderView.setAppId(getAppId());
		mReaderView.setAdapter(mPdfAdapter);
		// Both the adapter, for the page views it creates, and the reader view receive the
		// player's fit-width setting.
		mPdfAdapter.setFitWidth(getReaderPlayer().isFitWidth());
		mReaderView.setFitWidth(getReaderPlayer().isFitWidth());
	}

	@Override
	public void gotoPage(int page) {
		mReaderView.setDisplayedViewIndex(page);
	}

	@Override
	public int getPageCount() {
		if (mPdfAdapter == null)
			return 0;
		// Includes the bottom view slot when it is enabled, so this can be one more than the PDF's
		// page count.
		return mPdfAdapter.getCount();
	}

	@Override
	public int getPageNumber() {
		if (mReaderView == null)
			return 0;
		return mReaderView.getDisplayedViewIndex();
	}

	@Override
	public void onModeChanged(Mode mode) {
		super.onModeChanged(mode);
		// Inactive plugins ignore mode changes, and so does one whose view is not bound yet (its
		// fragment is shown after the document opens).
		if (!isActive())
			return;
		if (mPdfAdapter != null && mReaderView != null) {
			// The no-argument BaseAdapter call notifies observers with the current data, and the
			// reader view is then asked to refresh.
			mPdfAdapter.notifyDataSetChanged();
			mReaderView.refresh();
		}
	}

}
