/*
 * Adapts a list of ImageInfo into grid cells, each showing one picture loaded by URL. The list
 * comes from the constructor or from onUpdate. Each cell's holder keeps the URL it shows in the
 * ImageView tag, so rebinding a recycled cell to the same picture does not start another load.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.ImageInfo;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

/**
 * The pictures of a discussion or reply, shown as a grid of thumbnails.
 */
public class ImageGridViewAdapter extends BaseVHListAdapter<ImageInfo> implements IUpdateListener<List<ImageInfo>> {

    public ImageGridViewAdapter(Context context, List<ImageInfo> data) {
        super(context, data);
    }

    /** Shows a new list of pictures; null keeps the current ones. */
    @Override
    public void onUpdate(List<ImageInfo> data) {
        if (data == null) {
            return;
        }
        setData(data);
        notifyDataSetChanged();
    }

    @Override
    protected int getHolderTag() {
        return R.id.tag_holder;
    }

    @Override
    protected View newView(int position) {
        return mInflater.inflate(R.layout.grid_image_item, null);
    }

    @Override
    protected ViewHolder<ImageInfo> newViewHolder(int position) {
        return new ImageHolder();
    }

    class ImageHolder implements ViewHolder<ImageInfo> {
        ImageView mImageView;

        @Override
        public void onBindView(View view) {
            mImageView = (ImageView) view.findViewById(R.id.iv_image);
        }

        @Override
        public void populateView(int position, ImageInfo info) {
            String url = info.getUrl();
            // A recycled cell that already shows this picture is not reloaded.
            if (url != null && !url.equals(mImageView.getTag())) {
                // Clearing first keeps the cell from showing the previous picture while the new
                // one loads. The tag is set right away, so a rebind before the load ends does not
                // reload.
                mImageView.setImageDrawable(null);
                UniversalImageLoaderHelper.showImage(url, mImageView, ImageDisplayWithoutFadeInStrategy.HOME_DEFAULT_AVATAR);
                mImageView.setTag(url);
            } else if (url == null) {
                mImageView.setImageDrawable(null);
                mImageView.setTag(null);
            }
        }
    }
}
