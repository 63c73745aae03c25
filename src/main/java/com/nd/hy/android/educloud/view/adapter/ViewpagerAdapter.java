/*
 * Builds one image page per URL for a ViewPager, inflating the party or the home layout according
 * to isParty and loading each image through UniversalImageLoaderHelper with the matching display
 * strategy. All page views are created up front, in the constructor and again in updateData, and
 * kept in mViews. instantiateItem and destroyItem only attach and detach those views. Each image
 * is tagged with its index and sends taps to onClick, which opens ContainerActivity on the
 * large-image screen with that index and a copy of the URL list.
 */
package com.nd.hy.android.educloud.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<String> imageUrls;
    private List<View> mViews;
    /**
     * Chooses both the inflated layout and the image display strategy; it is fixed at construction
     * and also governs the views rebuilt by updateData.
     */
    private boolean isParty = true;

    FragmentManager fragmentManager;


    public ViewpagerAdapter(Context context, List<String> imageUrls, FragmentManager fragmentManager, boolean isParty) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.isParty = isParty;
        this.fragmentManager = fragmentManager;
        mViews = new ArrayList<View>();
        // Counts pages so that each image's tag equals its position in imageUrls; for example, the
        // third URL is tagged 2.
        int index = 0;
        for (String img : imageUrls) {
            View view;
            if (isParty) {
                view = LayoutInflater.from(context).inflate(R.layout.view_pager_item_party_detail, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_pager_item_home_detail, null);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);


            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // The page is not measured yet, so the screen width stands for the image's width.
            int holderHeight = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;//16:9的比例
            lp.height = holderHeight;

            imageView.setLayoutParams(lp);
            // The int is boxed to an Integer, which onClick casts back to read the tapped
            // position.
            imageView.setTag(index++);
            imageView.setOnClickListener(this);
            if (isParty) {
                UniversalImageLoaderHelper.showImage(img,imageView, ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR);
            } else {
                UniversalImageLoaderHelper.showImage(img,imageView, ImageDisplayWithoutFadeInStrategy.HOME_AVATAR);
            }
            mViews.add(view);
        }
    }

    @Override
    public int getCount() {
        // mViews is always rebuilt from the same list as imageUrls, so the two sizes match and
        // instantiateItem's index stays in range.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews and is re-added if the page is shown again.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // updateData replaces every page view, so no shown page is kept.
        return POSITION_NONE;
    }

    /**
     * Replaces every page view with fresh ones for the new list; together with POSITION_NONE,
     * notifyDataSetChanged makes the pager drop the old pages and instantiate new ones.
     */
    public void updateData(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        mViews = new ArrayList<View>();
        int index = 0;
        for (String img : this.imageUrls) {
            View view;
            if (isParty) {
                view = LayoutInflater.from(context).inflate(R.layout.view_pager_item_party_detail, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_pager_item_home_detail, null);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            imageView.setTag(index++);
            imageView.setOnClickListener(this);
            if (isParty) {
                UniversalImageLoaderHelper.showImage(img,imageView, ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR);
            } else {
                UniversalImageLoaderHelper.showImage(img,imageView, ImageDisplayWithoutFadeInStrategy.HOME_AVATAR);
            }
            mViews.add(view);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // A tap that FastClickUtils reports as a fast double click is dropped, so a quick
                // double tap opens the large-image screen once.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                //当前点击的图片的index
                int currIndex = (int) view.getTag();
                bundle.putInt("curr_index", currIndex);
                // The list is copied into an ArrayList because putStringArrayList needs that type,
                // and a later updateData then does not change what was passed.
                bundle.putStringArrayList("image_urls", new ArrayList<>(imageUrls));
                ContainerActivity.start(context, MenuFragmentTag.PartyLargeImageFragment, bundle);
                break;
        }
    }
}
