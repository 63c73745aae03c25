/*
 * A list row that shows up to five recommended articles of one catalog as a swipeable image pager,
 * with a title line and a dot indicator. Each bind restarts a loader filtered by project and
 * catalog id, and the loader hands its rows back through onUpdate. onUpdate trims the rows to five
 * and rebuilds the pager. Selecting a page updates the title and the static mCurrPosition. That
 * shared position is restored whenever the pager is rebuilt.
 */
package com.nd.hy.android.educloud.view.theory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.RecommendArticle;
import com.nd.hy.android.educloud.model.RecommendArticleByCatalog;
import com.nd.hy.android.educloud.view.main.SimpleImageFragment;
import com.nd.hy.android.educloud.view.theory.item.ArticleBase;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.AdapterItem;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Serves both as the list adapter item that owns the views and as the loader's update listener, so
 * loaded rows come straight back to this instance.
 */
public class RecommendArticleViewPagerItem implements AdapterItem<ArticleBase>
        , IUpdateListener<List<RecommendArticleByCatalog>> {

    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_tittle)
    TextView mTvTittle;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    private Context mContext;
    private final FragmentManager childFragmentManager;
    private ImagePagerAdapter imagePagerAdapter;
    private List<RecommendArticleByCatalog> recommendArticles = new ArrayList<>();
    private final LoaderManager loaderManager;
    private final int recommendArticleLoaderId;
    /**
     * Static, so it is shared by every instance and survives a rebuild of the pager; a reload
     * therefore reopens the last selected page.
     */
    private static int mCurrPosition;
    int catalogId;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public RecommendArticleViewPagerItem(FragmentManager childFragmentManager, LoaderManager loaderManager, int recommendArticleLoaderId, int catalogId) {
        this.childFragmentManager = childFragmentManager;
        this.loaderManager = loaderManager;
        this.recommendArticleLoaderId = recommendArticleLoaderId;
        this.catalogId = catalogId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_recommend_articles;
    }

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(ArticleBase model, int position) {
        // The model and position are ignored; every bind triggers a fresh load for this item's
        // catalogId.
        loadLocalData();
    }

    private void loadLocalData() {
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("projectId", Config.getProjectId());
        criteria.addEq("catalogId", catalogId);
        // Passing this as the listener is what routes the query result into onUpdate.
        BasicListLoader loader = new BasicListLoader<RecommendArticleByCatalog>(RecommendArticleByCatalog.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader drops any loader already running under the same id and starts a new one,
        // so repeated binds do not pile up loads.
        loaderManager.restartLoader(recommendArticleLoaderId, null, loader);
    }


    private void initViewPager() {
        // A new adapter on each load makes every page fragment be created again from the current
        // list.
        imagePagerAdapter = new ImagePagerAdapter(childFragmentManager);
        mViewpager.setAdapter(imagePagerAdapter);
        mIndicator.setViewPager(mViewpager);
        // The old listener is removed first; without this, each reload would stack one more
        // listener on the same ViewPager.
        if (mPageChangeListener != null) {
            mViewpager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a selected index past the end of the list, which would otherwise
                // throw.
                if (recommendArticles.size() - 1 >= position) {
                    String title = recommendArticles.get(position).getTitle();
                    mTvTittle.setText(title);
                    mCurrPosition = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewpager.addOnPageChangeListener(mPageChangeListener);

        // Clamps the shared position: if it is 4 from a five-article catalog and the new list
        // holds 3, then size-1=2<4, so it resets to 0; the list is never empty here because
        // onUpdate returns early on empty data.
        if (recommendArticles.size() - 1 < mCurrPosition) {
            mCurrPosition = 0;
        }
        String title = recommendArticles.get(mCurrPosition).getTitle();
        mTvTittle.setText(title);
        mViewpager.setCurrentItem(mCurrPosition);
    }

    @Override
    public void onUpdate(List<RecommendArticleByCatalog> data) {
        // On null or empty data the previous pages and title stay as they are.
        if (data == null || data.size() <= 0) {
            return;
        }
        recommendArticles.clear();
        // Caps the pager at five pages, for example 8 rows keep indices 0 to 4 via subList(0, 5).
        if (data.size() > 5) {
            recommendArticles.addAll(data.subList(0, 5));
        } else {
            recommendArticles.addAll(data);
        }
        initViewPager();

    }

    /**
     * A non-static inner class that reads the outer recommendArticles directly, so its count and
     * items always follow that list.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Copies four fields into a RecommendArticle for the image page; a null entry passes
            // null to newInstance.
            RecommendArticleByCatalog temp = recommendArticles.get(position);
            RecommendArticle recommendArticle = null;
            if (temp != null) {
                recommendArticle = new RecommendArticle();
                recommendArticle.setConverImgUrl(temp.getConverImgUrl());
                recommendArticle.setProjectId(temp.getProjectId());
                recommendArticle.setRecommendArticleId(temp.getRecommendArticleId());
                recommendArticle.setTitle(temp.getTitle());
            }
            return SimpleImageFragment.newInstance(recommendArticle);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager discard and recreate every page on each
            // data change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return recommendArticles.size();
        }
    }

}
