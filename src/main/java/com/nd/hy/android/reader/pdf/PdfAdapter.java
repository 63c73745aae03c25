/*
 * Supplies one PDFPageView per PDF page to the reader view, plus one extra bottom view after the
 * last page when the app enables it. Page views are reused from convertView, bound to their page
 * number and the app's size, and given the page's source size. Sizes come from the MuPDF core in a
 * background task and are cached by position. A weak map from view to position lets a finished
 * task check that the view still shows its page before sizing it.
 * notifyDataSetChanged(AbsItemData) supplies the data that the count and items are read from.
 */
package com.nd.hy.android.reader.pdf;

import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.WeakHashMap;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.core.widget.adapter.AbsItemData;
import com.nd.hy.android.reader.pdf.widget.PDFPageView;
import com.nd.hy.android.reader.plugins.BottomViewPlugin;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class PdfAdapter extends BaseAdapter {

    /**
     * Page sizes by page index, written only in onPostExecute on the UI thread.
     */
    private final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();

    /**
     * The last page assigned to each view. Weak keys let discarded views be garbage-collected.
     */
    private final WeakHashMap<PDFPageView, Integer> mViewPositions = new WeakHashMap<PDFPageView, Integer>();

    private MuPDFCore                 mCore;

    private AbsItemData               mAbsData;

    private ReaderPlugin              mReaderPlugin;

    private boolean                   mFitWidth;

    private boolean                   mBottomViewEnabled;

    public PdfAdapter(MuPDFCore mCore, ReaderPlugin readerPlugin) {
        this.mCore = mCore;
        this.mReaderPlugin = readerPlugin;
        // Read once here, so later changes to the app's bottom view setting do not reach this
        // adapter.
        mBottomViewEnabled = BottomViewPlugin.BottomViewHelper.hasBottom(this.mReaderPlugin.getAppId());
    }

    @Override
    public int getCount() {
        // With 12 pages and a bottom view this gives 13. Without data it is 0 in both cases.
        return !hasBottom() ? (mAbsData == null ? 0 : mAbsData.getCount()) : (mAbsData == null ? 0 : mAbsData.getCount() + 1);
    }

    @Override
    public Object getItem(int position) {
        if (mAbsData == null) {
            return null;
        }

        if (isBottomViewPosition(position)) {
            return null; 
        }

        return mAbsData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (isBottomViewPosition(position) && mBottomViewEnabled) {
            return BottomViewPlugin.BottomViewHelper.getBottomView(mReaderPlugin.getAppId());
        }

        final PDFPageView pageView;
        // Anything that is not a PDFPageView, such as a recycled bottom view, is replaced by a new
        // page view.
        if (convertView == null || !(convertView instanceof PDFPageView)) {
            pageView = new PDFPageView(parent.getContext(), mFitWidth);
            pageView.setPdfCore(mCore);
        } else {
            pageView = (PDFPageView) convertView;
        }
        pageView.init(mReaderPlugin.getPluginContext().getContext());
        pageView.setPageNumber(position);
        // Records the newest page for this view, overwriting the page it showed before it was
        // reused.
        mViewPositions.put(pageView, position);
        pageView.setParentSize(mReaderPlugin.getAppWidth(), mReaderPlugin.getAppHeight());

        PointF pageSize = mPageSizes.get(position);
        if (pageSize == null) {
            new AsyncTask<Void, Void, PointF>() {
                @Override
                protected PointF doInBackground(Void... params) {
                    return mCore.getPageSize(position);
                }

                @Override
                protected void onPostExecute(PointF pointF) {
                    Integer shown = mViewPositions.get(pageView);
                    // If the view was reused for another page while the size was loading, it is
                    // left alone. The size is still cached for the next getView at this position.
                    if (shown != null && shown == position) {
                        pageView.setSourceSize((int) pointF.x, (int) pointF.y);
                    }
                    mPageSizes.append(position, pointF);
                }
            }.execute();
        } else {
            pageView.setSourceSize((int) pageSize.x, (int) pageSize.y);
        }
        return pageView;
    }

    public void notifyDataSetChanged(AbsItemData absData) {
        mAbsData = absData;
        super.notifyDataSetChanged();
    }

    private boolean hasBottom() {
        return mBottomViewEnabled;
    }

    /**
     * @return 返回true代表position是在底部位置
     */
    private boolean isBottomViewPosition(int position) {
        // The page count itself is the bottom index, so with 12 pages the bottom view is at
        // position 12.
        return position == mAbsData.getCount();
    }

    public void setFitWidth(boolean fitWidth) {
        mFitWidth = fitWidth;
    }
}
