/*
 * Image-only Document that turns each DocumentInfo file entry into a Page, keeping the file path
 * as the page's extra data, and loads pages into an ImageView through Universal Image Loader with
 * disk caching. open must run before the page queries, because it fills mPageList. loadPage
 * records the requested page in mCurrentPage. The inner listener then forwards each loader
 * callback with that page to the caller's OnPageLoadingListener.
 */
package com.nd.hy.screen.doc;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nd.hy.screen.biz.model.DocumentInfo;
import com.nd.hy.screen.doc.base.Document;
import com.nd.hy.screen.doc.base.Page;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageDocument: 图片文档模型
 */
public class ImageDocument extends Document implements Serializable {

    /** cache Page */
    private Page mCurrentPage;

    private List<Page> mPageList;

    /*********************************** Constructure. ******************************************/

    /** Constructure */
    public ImageDocument() {
        mPageList = new ArrayList<Page>();
    }

    /*********************************** API Implement. ******************************************/

    @Override
    public boolean open(DocumentInfo documentInfo) {
        // Pages are appended, so calling open twice adds the entries a second time.
        List<DocumentInfo.FileInfo> fileList = documentInfo.getFileList();
        for (DocumentInfo.FileInfo fileInfo : fileList) {
            Page page = new Page(fileInfo.getIndex(), fileInfo.getTitle(), fileInfo.getTime());
            page.setExtraData(fileInfo.getFilePath());
            mPageList.add(page);
        }
        return true;
    }


    @Override
    public boolean loadPage(int index, ImageView imageView, OnPageLoadingListener loadingListener) {
        // An out-of-range index makes getPage return null, and the cast and getExtraData call then
        // run on that null.
        mCurrentPage = getPage(index);
        // The result comes asynchronously through the listener, not through the return value.
        ImageLoader.getInstance().displayImage((String) mCurrentPage.getExtraData(), imageView,
                new DisplayImageOptions.Builder().cacheOnDisk(true).build(),
                new PageLoadingListener(loadingListener));
        return false;
    }


    @Override
    public Page getPageBy(long time) {
        // A result of -1 means the time is before the first page, or there are no pages; in that
        // case null is returned.
        int pageIndex = getPageIndex(time);
        if (pageIndex >= 0) {
            return mPageList.get(pageIndex);
        }
        return null;
    }

    @Override
    public int getPageCount() {
        return mPageList.size();
    }


    @Override
    public Page getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public Page getPage(int index) {
        // Valid indices run from 0 to size-1, and any other value gives null.
        if (index >= 0 && index < mPageList.size()) {
            return mPageList.get(index);
        }
        return null;
    }

    @Override
    public int getPageIndex(long time) {
        // Linear scan that assumes the page times are in ascending order. With times [0, 30, 90]
        // and time 45, the loop stops at index 2 and returns 1. With time -5 it stops at 0 and
        // returns -1.
        int index = 0;
        while (index < mPageList.size() && mPageList.get(index).getTime() <= time) {
            index++;
        }
        return index - 1;
    }


    @Override
    public String getPageUri(int index) {
        Page page = getPage(index);
        if (page != null) {
            return (String) page.getExtraData();
        }
        return null;
    }

    @Override
    public DocumentInfo.Type getDocumentType() {
        return DocumentInfo.Type.IMAGE;
    }

    @Override
    public void close() {

    }

    @Override
    public boolean nextPage() {
        return false;
    }

    @Override
    public boolean prePage() {
        return false;
    }

    /**
     * Each callback reports the mCurrentPage field as it is at callback time, which is the page
     * most recently passed to loadPage.
     */
    class PageLoadingListener implements ImageLoadingListener {
        private OnPageLoadingListener pageLoadingListener;

        public PageLoadingListener(OnPageLoadingListener pageLoadingListener) {
            this.pageLoadingListener = pageLoadingListener;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            if (pageLoadingListener != null) {
                pageLoadingListener.onLoadingStarted(mCurrentPage, view);
            }
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            if (pageLoadingListener != null) {
                pageLoadingListener.onLoadingFailed(mCurrentPage, view);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (pageLoadingListener != null) {
                pageLoadingListener.onLoadingComplete(mCurrentPage, view, bitmap);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            if (pageLoadingListener != null) {
                pageLoadingListener.onLoadingCancelled(mCurrentPage, view);
            }
        }
    }

    @Override
    public void cancel(ImageView imageView) {
        // Stops any pending display task bound to this ImageView, so its callbacks do not arrive
        // after the fragment lets go of the view.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }
}
