/*
 * Feeds a ViewPager with zoomable full-screen images, one page per address in the list given at
 * construction. Each page is inflated fresh and starts an asynchronous Universal Image Loader
 * request, with a progress bar shown until the request ends. The page's root view is itself the
 * key object the pager tracks. setPrimaryItem records the current page's PhotoView so callers can
 * reach it through getCurrView.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览的 view pager adapter
 */
public class LargeImageViewPagerAdapter extends PagerAdapter
{
    /**
     * This context is cast to Activity when an image is tapped, so it must be an Activity for taps
     * to work.
     */
    private Context context;

    /**
     * 图片地址列表
     */
    private List<String> mDatas;

    /**
     * 记录当前的 View
     */
    private PhotoView mCurrView;

    /**
     * Creates a new instance of LargeImageViewPagerAdapter.
     * 
     * @param data
     *            图片地址列表
     * @param ctx
     *            所在的Activity
     */
    public LargeImageViewPagerAdapter(List<String> data, Context ctx)
    {
        // The list reference is stored, not copied, so the caller must not pass null and must
        // notify the pager when the list changes.
        this.mDatas = data;
        this.context = ctx;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are keyed by their own root view, the one returned from instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflating with a null parent means the root's XML layout attributes are not applied. The
        // addView call below gives it the container's default parameters instead.
        View parentView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_pager_item_max, null);
        final PhotoView ivImage = (PhotoView) parentView.findViewById(R.id.iv_image);
        final ProgressBar pbProgressbar = (ProgressBar) parentView.findViewById(R.id.pb_progressbar);
        // A single tap anywhere on the image closes the hosting screen.
        ivImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
        {

            @Override
            public void onViewTap(View view, float x, float y)
            {
                ((Activity) context).finish();
            }
        });
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The fixed suffix is appended to every address before loading, and the display options
        // come from the shared strategy.
        ImageLoader.getInstance().displayImage(mDatas.get(position) + "!t720x1028.jpg", ivImage,
                ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR.getDisplayOptions(), new ImageLoadingListener()
                {

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        pbProgressbar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        // Each way a request can end (failure, completion or cancellation) hides
                        // the progress bar. Only failure also shows a toast.
                        pbProgressbar.setVisibility(View.GONE);
                        ToastUtil.toast("图片加载失败~");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        pbProgressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                        pbProgressbar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener()
                {
                    // Byte-level progress is not passed on to the bar.
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total)
                    {

                    }
                });
        container.addView(parentView);
        return parentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removing the page root undoes the addView in instantiateItem; nothing else is released
        // here.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // The pager calls this for the page now in front, and the lookup finds the PhotoView
        // inside that page's root.
        mCurrView = (PhotoView) ((View) object).findViewById(R.id.iv_image);
    }

    public PhotoView getCurrView()
    {
        // Returns null until the pager has called setPrimaryItem for the first time.
        return mCurrView;
    }
}
