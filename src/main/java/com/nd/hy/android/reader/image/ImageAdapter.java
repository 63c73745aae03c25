/*
 * Supplies pager pages for an image document: one ImagePageView per page of the wrapped data. An
 * extra trailing view is added when the bottom-view helper reports one for the plugin's app. The
 * bottom-view and fit-width flags are read once at construction. The data and app id arrive later
 * through notifyDataSetChanged and setAppId, which must both run before image pages are
 * instantiated.
 */
package com.nd.hy.android.reader.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.widget.adapter.AbsItemData;
import com.nd.hy.android.reader.image.widget.ImagePageView;
import com.nd.hy.android.reader.plugins.BottomViewPlugin;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class ImageAdapter extends PagerAdapter {

    boolean mBottomViewEnabled;

    ReaderPlugin mReaderPlugin;
    /** 数据列表 */
    AbsItemData mAbsData;

    boolean mFitWidth;

    String mAppId;

    public ImageAdapter(ReaderPlugin plugin) {
        mReaderPlugin = plugin;
        mBottomViewEnabled = BottomViewPlugin.BottomViewHelper.hasBottom(mReaderPlugin.getAppId());
        ReaderPlayer app = (ReaderPlayer) PluginServices.getInstance()
                .getPluginApplication(mReaderPlugin.getAppId())
                .getPluginContext()
                .get();
        mFitWidth = app.isFitWidth();
    }

    @Override
    public int getCount() {
        // The count is the pages plus one for the bottom view. For example, 8 pages with a bottom
        // view give 9; with no data set the count is 0.
        int offset = hasBottom() ? 1 : 0;
        return mAbsData == null ? 0 : mAbsData.getCount() + offset;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // Each page key is the view itself, because instantiateItem returns the view it added.
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The bottom view sits at the index equal to the page count, one past the last image page.
        if (isBottomViewPosition(position)) {
            View view = BottomViewPlugin.BottomViewHelper.getBottomView(mReaderPlugin.getAppId());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        ImagePageView imagePageView = new ImagePageView(container.getContext(), mFitWidth);

        imagePageView.setAppId(mAppId);
        imagePageView.setFitWidth(mFitWidth);
        Document document = (Document) getData().get();
        // The image address is the document URI with the page URL appended by plain string
        // concatenation; position indexes the page list directly.
        imagePageView.setImageUri(position, document.getDocUri() + document.getPageList().get(position).getPageUrl());
        container.addView(imagePageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imagePageView;
    }

    public void notifyDataSetChanged(AbsItemData data) {
        // The data is replaced before notifying, so the pager reads the new count.
        mAbsData = data;
        notifyDataSetChanged();
    }

    public AbsItemData getData() {
        return mAbsData;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * 是否包含底部bottom view
     */
    private boolean hasBottom() {
        return mBottomViewEnabled;
    }

    /**
     * 是否bottom view
     */
    private boolean isBottomViewPosition(int position) {
        return position == mAbsData.getCount();
    }
}
