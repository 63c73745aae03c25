/*
 * Renders image documents in a paging view. open checks the document type, builds a fresh
 * ImageAdapter over the document's pages and attaches it if a pager is already bound.
 * onRenderBindView finds the pager, attaches the current adapter and maps pager callbacks to
 * NotificationService scroll and page events for the app. Because onRenderBindView dereferences
 * the adapter, open must run first. Page queries and navigation go through the pager.
 */
package com.nd.hy.android.reader.image;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.widget.adapter.AbsItemData;
import com.nd.hy.android.reader.image.widget.HackyViewPager;
import com.nd.hy.android.reader.image.widget.ImagePageView;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;

public class ImageRenderPlugin extends RenderPlugin {

    private HackyViewPager mReaderView;

    private ImageAdapter mImageAdapter;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ImageRenderPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public IRender open(Document input) throws RenderFoundException {
        // Null input and any type other than IMAGE are refused before any state changes.
        if (input == null || input.getDocType() != Document.Type.IMAGE) {
            throw new RenderFoundException();
        }

        mImageAdapter = new ImageAdapter(this);

        // Resets the static page-view scale on every open, before pages for the new document are
        // created.
        ImagePageView.resetPageViewScale();

        // On a repeat open with the pager already bound, the new adapter is attached here. On a
        // first open, onRenderBindView attaches it later.
        if (mReaderView != null) {
            mImageAdapter.setAppId(getAppId());
            mReaderView.setAdapter(mImageAdapter);
        }

        // The wrapper gives the adapter the document's page list as its count and items; the
        // adapter adds the bottom view on top.
        AbsItemData<Document> dataWrapper =
                new AbsItemData<Document>(input) {
                    @Override
                    public int getCount() {
                        return get().getPageList().size();
                    }

                    @Override
                    public Object getItem(int i) {
                        return get().getPageList().get(i);
                    }
                };

        mImageAdapter.notifyDataSetChanged(dataWrapper);

        return this;
    }

    @Override
    public void onRenderBindView(View bodyView) {
        // R here is the image module's resource class.
        mReaderView = (HackyViewPager) bodyView.findViewById(R.id.reader_view);

        mReaderView.setAdapter(mImageAdapter);

        mReaderView.setAppId(getAppId());

        mImageAdapter.setAppId(getAppId());
        // Pager callbacks become app notifications: any scroll movement, each newly selected page,
        // and the return to idle.
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //onScroll
                NotificationService.get(getAppId()).onScroll();
            }

            @Override
            public void onPageSelected(int position) {
                //onAfterPageChanged
                NotificationService.get(getAppId()).onAfterPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //onScrollEnd
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    NotificationService.get(getAppId()).onScrollEnd();
                }
            }
        };

        mReaderView.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
    }

    @Override
    public void setScale(ScaleMode scaleMode) {
        super.setScale(scaleMode);
    }

    @Override
    public int getPageNumber() {
        return mReaderView == null ? 0 : mReaderView.getCurrentItem();
    }

    /**
     * Needs the pager bound. pageNumber is a pager index, so it can reach the bottom view.
     */
    @Override
    public void gotoPage(int pageNumber) {
        // Already on the page: only notify, since the pager would not fire a change
        if (pageNumber == mReaderView.getCurrentItem()) {
            NotificationService.get(getAppId()).onAfterPageChanged(pageNumber);
        } else {
            // A changed item makes the pager call onPageSelected, which sends the page-changed
            // notification.
            mReaderView.setCurrentItem(pageNumber);
        }
    }

    @Override
    public int getPageCount() {
        // Includes the trailing bottom view when enabled, so it can exceed the document's page
        // count by one.
        return mImageAdapter == null ? 0 : mImageAdapter.getCount();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        // When inactive, only the base mode handling runs; margins and scale stay as they are.
        if (!isActive()) {
            return;
        }

        if (mReaderView != null) {
            mReaderView.calculateTapPageMargin();
        }

        if (mImageAdapter != null) {
            ImagePageView.resetPageViewScale();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
