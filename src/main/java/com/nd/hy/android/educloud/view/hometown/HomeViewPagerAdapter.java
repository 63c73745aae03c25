/*
 * Builds a looping image carousel for a ViewPager from a list of recommendation items. The
 * constructor and updateData inflate every page up front into mViews. For two or more items they
 * add a copy of the last item in front and a copy of the first at the end, which is why getCount
 * reports size + 2. instantiateItem and destroyItem only attach and detach these prebuilt views.
 * Each image's tag holds the real data index, so onClick opens the matching article.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.model.HomeRecommendationItem;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.main.HomeArticleDetailActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Prebuilt pages in display order: index i here is pager position i, so the order of addView
     * calls sets the pages. It stays null when the constructor gets an empty list.
     */
    private List<View> mViews;

    private List<HomeRecommendationItem> mDatas;

    private Context context;

    public HomeViewPagerAdapter(List<HomeRecommendationItem> datas, Context context) {
        this.mDatas = datas;
        this.context = context;
        // An empty list leaves mViews null; getCount then returns 0, so instantiateItem is never
        // reached.
        if (mDatas.isEmpty()) {
            return;
        }
        mViews = new ArrayList<>();
        // A single item gets one page with no extra copies, and getCount returns 1 to match.
        if (1 == mDatas.size()) {
            addView(mDatas.get(0), 0);
        } else {
            // Example with items A, B, C: pages become C, A, B, C, A with tags 2, 0, 1, 2, 0,
            // matching a getCount of 5.
            addView(mDatas.get(mDatas.size() - 1), mDatas.size() - 1);
            int position = 0;
            for (HomeRecommendationItem data : mDatas) {
                addView(data, position);
                position++;
            }
            addView(mDatas.get(0), 0);
        }


    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        if (1 == mDatas.size()) {
            return 1;
        } else if (0 == mDatas.size()) {
            return 0;
        }
        // This must agree with the pages built in the constructor and updateData, which is n + 2
        // for two or more items.
        return mDatas.size() + 2;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so pages rebuilt by updateData replace the old ones.
        return POSITION_NONE;
    }

    public void updateData(List<HomeRecommendationItem> datas) {
        this.mDatas = datas;

        // On an empty list the previous mViews is kept, but getCount returns 0, so none of those
        // pages are shown.
        if (mDatas.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        mViews = new ArrayList<>();
        if (1 == mDatas.size()) {
            addView(mDatas.get(0), 0);
        } else {
            addView(mDatas.get(mDatas.size() - 1), mDatas.size() - 1);
            int position = 0;
            for (HomeRecommendationItem data : mDatas) {
                addView(data, position);
                position++;
            }
            addView(mDatas.get(0), 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_image == v.getId()) {
            if (FastClickUtils.isFastDoubleClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The tag is a data index, not a pager position, so each extra copy opens the same
            // article as the item it copies.
            bundle.putInt("article_id", mDatas.get((Integer) v.getTag()).getArticleId());
            HomeArticleDetailActivity.start(context, MenuFragmentTag.HomeArticleDetailFragment, bundle);
        }
    }

    private void addView(HomeRecommendationItem homeRecommendationItem, int position) {
        // The view is inflated without a parent; instantiateItem attaches it to the pager's
        // container later.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pager_item_home, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        imageView.setOnClickListener(this);
        imageView.setTag(position);
        UniversalImageLoaderHelper.showImage(homeRecommendationItem.getRecommendCoverImg(), imageView, ImageDisplayWithoutFadeInStrategy.HOME_AVATAR);
        mViews.add(view);
    }

}
