/*
 * Builds one tab of a category's article list. The list is a RecyclerView over a shared list of
 * ArticleBase rows: marker rows (recommend pager, search, "no more") plus one "common_article" row
 * per cached article. afterCreate reads the arguments, builds the adapter for the tab type, and
 * starts a local loader that feeds onUpdate. It then asks the server for the first page, whose
 * callback only carries the total count. loadFinished (loader) and reqFinished (server) must both
 * be true before showEmptyTip will change the empty view, and scrolling near the end pages further
 * with loadMore.
 */
package com.nd.hy.android.educloud.view.theory;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.CommonArticleNew;
import com.nd.hy.android.educloud.model.RecommendArticleByCatalog;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.educloud.rx.exception.RxBizException;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ArticleServiceRx;
import com.nd.hy.android.educloud.view.theory.catalogtype.TabClassify;
import com.nd.hy.android.educloud.view.theory.item.ArticleBase;
import com.nd.hy.android.educloud.view.theory.item.CommonArticleItem;
import com.nd.hy.android.educloud.view.theory.item.NoMoreItem;
import com.nd.hy.android.educloud.view.theory.item.ReadCacheOperator;
import com.nd.hy.android.educloud.view.theory.item.SearchItem;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * 基础分类下子分类页面
 * tab分两类：“全部”，其它具体子分类。“全部”加载“推荐”ViewPager以及“文章”加载器,根据它们的结构填充Adapter。
 * 其它具体分类直接加载一个“文章”加载器，并在列表头部插入“搜索”项
 */
public class CommonCatalogSubFragment extends RxBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, IUpdateListener<List<CommonArticleNew>>, View.OnClickListener {
    /**
     * Loader ids come from genLoaderId when the class is initialised; only
     * COMMON_ARTICLE_LOADER_ID is restarted here, and RECOMMEND_ARTICLE_LOADER_ID is handed to the
     * pager item.
     */
    public static final int RECOMMEND_ARTICLE_LOADER_ID = genLoaderId();
    public static final int COMMON_ARTICLE_LOADER_ID = genLoaderId();
    public static final int EXPERT_LIST_LOADER_ID = genLoaderId();

    public static final String TAG = "CommonCatalogSubFragment";
    /**
     * Page size sent with every article request and used by the scroll listener to decide whether
     * another page exists.
     */
    private static final int mPageSize = 20;
    /**
     * Marker row whose data type string makes both adapters build the recommend ViewPager item; it
     * is looked up by contains/remove in the row list.
     */
    public static final ArticleBase recArticleViewPagerBase = new ArticleBase<>("recommend_article_view_pager", null);
    /**
     * Kept per instance because recoverData stores this tab's TabClassify in it as the search
     * item's data.
     */
    public final ArticleBase searchItemBase = new ArticleBase<>("search", null);
    /**
     * Appended once at the tail by addHasMoreWhenNeeded; the tail check there compares by
     * reference, so the same instance must be reused.
     */
    public static final ArticleBase commonArticleHasNoMoreBase = new ArticleBase<>("no_more", null);
    public static final ArticleBase recExpertsGalleryBase = new ArticleBase<>("recommend_expert_gallert", null);

    @Restore private TabClassify tabClassifyData;
    @Restore private CATALOGTYPE tabClassifyType;
    private CommonRcvAdapter<ArticleBase> mAdapter;

    @BindView(R.id.rv_list) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_empty_loader) ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty) TextView mTvEmpty;
    @BindView(R.id.vg_empty_container) RelativeLayout mVgEmptyContainer;

    /**
     * Every row the adapter shows, in display order: marker rows first, then article rows, then
     * possibly the "no more" marker.
     */
    private List<ArticleBase> mArticleBaseList = new ArrayList<>();
    /**
     * Only the article rows from the latest onUpdate, kept so they can be removed from
     * mArticleBaseList before the next update replaces them.
     */
    private List<ArticleBase> mArticleBaseCommonArticleList = new ArrayList<>();

    /**
     * Zero-based page requested from the server; reset by onRefresh and moved by loadMore.
     */
    private int mPageIndex = 0;
    /**
     * Server-reported article total; stays 0 until a page request succeeds, which keeps the scroll
     * listener from paging.
     */
    private int totalCount;
    private boolean isLoadingMore = false;
    private boolean loadFinished = false;
    private boolean reqFinished = false; 
    /**
     * Count of network failures; once above zero every later empty tip shows the retry form.
     */
    private int mReqConError = 0; 
    @NonNull private static Handler handler = new Handler(); 
    private List<CommonArticleNew> commonArticles = new ArrayList<>(); 
    private boolean hasScrolledOnInit = false; // 是否执过一次scrollOnInit

    private boolean noRecommendExperts = false;  // 推荐专家，无数据
    /**
     * Once set, initLocalDataByType stops adding the pager row, so a server answer of no
     * recommendations sticks for this fragment.
     */
    private boolean noRecommendArticls = false;  // 推荐文章，无数据

    /**
     * @param tabClassify 基础分类数据， 根据是否有子分类ID  进行分类
     * @return 返回当前Fragment
     */
    public static CommonCatalogSubFragment newInstance(TabClassify tabClassify) {
        // Type is stored as CATALOGTYPE.getType(), which recoverData turns back through values();
        // the two only match because type equals ordinal. Example: secondClassifyId 0 with
        // hasRecommend true gives ALL (0); secondClassifyId 5 gives EACH (1).
        CommonCatalogSubFragment fragment = new CommonCatalogSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("common_tab_classify_data", tabClassify);
        // 根据子分类ID以及是否有推荐的标志，从而决定是“全部”还是“具体”分类
        if (tabClassify.getSecondClassifyId() == 0 && tabClassify.isHasRecommend()) {
            bundle.putInt("common_tab_classify_type", CATALOGTYPE.ALL.getType());
        } else {
            bundle.putInt("common_tab_classify_type", CATALOGTYPE.EACH.getType());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_common_swipe_to_refresh;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Flags are reset here because the same fragment object can run afterCreate again.
        noRecommendExperts = false;
        noRecommendArticls = false;
        isLoadingMore = false;

        // 初始化View
        recoverData();
        initView();
        // Clears the row list and sets the adapter before the loader can deliver rows through
        // onUpdate.
        setupAdapterByType();
        showLoading();
        // 本地读取数据
        initLocalDataByType();
        // 服务器读取数据并刷新本地
        remoteDataByType();
    }

    /**
     * Called on create, on pull-to-refresh and on the retry tap; the ALL case has no break, so it
     * also runs the EACH page request.
     */
    private void remoteDataByType() { 
        switch (tabClassifyType) {
            case ALL: // "全部"从网络获取“推荐文章”
                // 是否有推荐文章
                bindLifecycle(ArticleServiceRx.getRecommendArticles(tabClassifyData.getFirstClasssifyId()))
                        .subscribe(new Action1<List<RecommendArticleByCatalog>>() {
                            @Override
                            public void call(List<RecommendArticleByCatalog> recommendArticleByCatalogs) {
                                // 没有推荐文章的话，移除推荐ViewPager
                                if (recommendArticleByCatalogs == null || recommendArticleByCatalogs.size() == 0) {
                                    // Removing the row and setting noRecommendArticls only when
                                    // the row is present keeps a repeated empty answer from
                                    // notifying twice.
                                    if (mArticleBaseList.contains(recArticleViewPagerBase)) {
                                        noRecommendArticls = true;
                                        mArticleBaseList.remove(recArticleViewPagerBase);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else if (recommendArticleByCatalogs != null && recommendArticleByCatalogs.size() > 0
                                        && !mArticleBaseList.contains(recArticleViewPagerBase)) {
                                    // 网络有数据，列表中无，则加数据然后刷新数据
                                    mArticleBaseList.add(0, recArticleViewPagerBase);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            case EACH: // 具体分类
                // Requests page mPageIndex (0 on create and refresh); the success value is only
                // the total count.
                bindLifecycle(ArticleServiceRx.getCommonArticleList(tabClassifyData.getFirstClasssifyId(), tabClassifyData.getSecondClassifyId(), null, mPageIndex, mPageSize))
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // Set before the null check so showEmptyTip can act even if this
                                // arrives after the views were cleared.
                                reqFinished = true;
                                // 停止刷新
                                if (mSwipeRefreshLayout == null) {
                                    // mSwipeRefreshLayout becomes null once the view binding is
                                    // cleared, so a late response stops here.
                                    return;
                                }

                                mSwipeRefreshLayout.setRefreshing(false);
                                if (integer != null) {
                                    totalCount = integer;
                                    // A total of 0 or less asks for the empty tip, which only
                                    // shows if the loader has also finished and no rows exist.
                                    if (totalCount <= 0) {
                                        showEmptyTip(false);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 初始化接口获取失败，网络错误时显示重试提示
                                reqFinished = true;
                                if (mSwipeRefreshLayout == null) {
                                    return;
                                }

                                mSwipeRefreshLayout.setRefreshing(false);
                                if (throwable instanceof RxBizException) {
                                    // Only network-kind failures count toward mReqConError and
                                    // switch to the retry tip; other errors just stop the spinner.
                                    if (((RxBizException) throwable).getErrorKind() == RetrofitError.Kind.NETWORK) {
                                        ++mReqConError;
                                        showEmptyTip(true);
                                    }
                                }

                            }
                        });
                break;
        }
    }

    private void initLocalDataByType() {
        // Cleared so the empty tip waits for this new loader's first onUpdate.
        loadFinished = false;
        // Rows are filtered by category, sub-category and project id; for ALL tabs the
        // sub-category id is 0 as chosen in newInstance.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("catalogId", tabClassifyData.getFirstClasssifyId())
                .addEq("articleTypeId", tabClassifyData.getSecondClassifyId())
                .addEq("projectId", Config.getProjectId());  // 过滤掉所有不为项目文章
        BasicListLoader commonArticleLoader;
        switch (tabClassifyType) {
            case ALL:
                // 推荐文章不为空才加ViewPager并填入Adapter
                if (!noRecommendArticls) {
                    mArticleBaseList.add(recArticleViewPagerBase);
                }
                // 另外一定要创建Loader
            case EACH:
                // 创建常规文章loader并填入数据
                commonArticleLoader = new BasicListLoader<>(CommonArticleNew.class, this);
                commonArticleLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
                // restartLoader replaces any earlier loader with the same id, so recreating the
                // view does not leave two loaders feeding onUpdate.
                getLoaderManager().restartLoader(COMMON_ARTICLE_LOADER_ID, null, commonArticleLoader);
                break;
        }
    }

    // 缓存数据加载完毕，更新数据列表，滚动到第一个
    @Override
    public void onUpdate(List<CommonArticleNew> commonArticles) {
        // A null result leaves the current rows untouched and does not mark loading as finished.
        if (commonArticles == null) {
            return;
        }
        loadFinished = true;
        this.commonArticles = commonArticles;
        // Old article rows and the "no more" marker are removed before rebuilding, so a refreshed
        // cache never duplicates rows. Example: [pager, a1..a20] followed by a 40-row update
        // becomes [pager, a1..a40].
        mArticleBaseList.removeAll(mArticleBaseCommonArticleList);
        mArticleBaseList.remove(commonArticleHasNoMoreBase);
        mArticleBaseCommonArticleList.clear();
        for (CommonArticleNew can : commonArticles) {
            ArticleBase<CommonArticleNew> base = new ArticleBase<>("common_article", can);
            mArticleBaseCommonArticleList.add(base);
        }
        mArticleBaseList.addAll(mArticleBaseCommonArticleList);

        // 无数据则显示空提示
        if (mArticleBaseList == null || mArticleBaseList.size() == 0 ) {
            showEmptyTip(false);
            return ;
        }

        hideLoadingShowData();
        // 具体分类下的加载，插入“搜索”类型Adapter
        switch (tabClassifyType) {
            case EACH:
                if (!mArticleBaseList.contains(searchItemBase)) {
                    mArticleBaseList.add(0, searchItemBase);
                }
                break;
        }

        mAdapter.updateData(mArticleBaseList);

        // 只有具体分类下
        if (tabClassifyType == CATALOGTYPE.EACH) {
            // Row 0 is the search row in EACH tabs, so scrolling to position 1 shows the first
            // article with search just above it.
            scrollOnInit();
        }

        // Runs after updateData so the RecyclerView child count and positions reflect the current
        // list.
        addHasMoreWhenNeeded();
    }

    private void addHasMoreWhenNeeded() {
        // 列表未填满一屏时无须添加“没有更多”
        if (mRecyclerView == null||mArticleBaseCommonArticleList == null || mArticleBaseCommonArticleList.size() == 0) {
            return ;
        }
        // Three or fewer attached children are treated as too few rows to need a "no more" marker.
        if (mRecyclerView.getChildCount() <=  3) {
            return ;
        }
        // Skips the marker when the whole list fits on screen: the last child ends inside the view
        // and the first row is visible.
        if (mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1) != null
                && (mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1).getBottom() <= mRecyclerView.getHeight())
                && ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            return ;
        }

        // Example: totalCount 45 and 45 article rows loaded gives the marker; 40 of 45 does not.
        if (mArticleBaseCommonArticleList.size() == totalCount) {
            // 已显示的文章数量等于条数，加数据时判断下最后一条不是“没有更多数据”则添加进去
            if (mArticleBaseList.get(mArticleBaseList.size() - 1) != commonArticleHasNoMoreBase){
                mArticleBaseList.add(commonArticleHasNoMoreBase);
                mAdapter.updateData(mArticleBaseList);
            }
        }
    }

    // 首次进来时，滚到第一个常规文章的位置
    private void scrollOnInit() {
        if(mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        // hasScrolledOnInit limits this to the first delivered update, so later cache updates keep
        // the user's scroll position.
        if (!hasScrolledOnInit) {
            Log.d("TestAutoScrollto", "TestAutoScrollto");
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
            hasScrolledOnInit = true;
        }
    }

    protected void showEmptyTip(boolean netError) {
        // Waits until both the local loader and the server request have reported, so a slow side
        // cannot show a premature empty state.
        if (!(loadFinished && reqFinished)) {
            return;
        }

        if (mArticleBaseList == null || mArticleBaseList.size() == 0) {
            mPbEmptyLoader.setVisibility(View.GONE);
            // netError is true for the current failure; mReqConError keeps the retry form after
            // any earlier network failure too.
            if (netError || mReqConError > 0) {
                SpannableStringBuilder txt = new SpannableStringBuilder(getActivity().getResources().getString(R.string.load_fail_and_retry));
                mTvEmpty.setText(txt);
                // The text is clickable only in the retry form; onClick then restarts the request.
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
            } else {
                mTvEmpty.setText(getResources().getString(R.string.article_list_empty));
                // The listener is removed so an empty-result message cannot trigger a reload.
                mTvEmpty.setOnClickListener(null);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_empty is handled; it is clickable only while showing the retry text.
        if (v.getId() == R.id.tv_empty) {
            showLoading();
            remoteDataByType();
        }
    }

    private void hideLoadingShowData() {
        // The null check covers calls after unbind; mRecyclerView is cleared in the same unbind,
        // so checking the container is enough.
        if (mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoading() {
        if (mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mPbEmptyLoader.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setupAdapterByType() {
        // Cleared before the adapter is built on this same list so it starts with no rows.
        mArticleBaseList.clear();
        switch (tabClassifyType) {
            case ALL:
                // ALL adapter knows the pager row type; the EACH adapter below does not, so a
                // pager row must never enter an EACH list.
                mAdapter = new CommonCatalogSubArticleAdapter(mArticleBaseList) {
                    @Override
                    public Object getItemViewType(ArticleBase articleBase) {
                        return articleBase.getDataType();
                    }

                    @NonNull
                    @Override
                    public NoDataItem getItemView(Object o) {
                        switch ((String) o) {
                            case "search":
                                return new SearchItem();
                            case "recommend_article_view_pager":
                                return new RecommendArticleViewPagerItem(getChildFragmentManager(), getLoaderManager(), RECOMMEND_ARTICLE_LOADER_ID, tabClassifyData.getFirstClasssifyId());
                            case "common_article":
                                    // this is the adapter, which gives the item getReadIds and
                                    // updateReadCache.
                                    return new CommonArticleItem(this);
                            case "no_more":
                                return new NoMoreItem();
                        }
                        return null;

                    }
                };
                break;
            case EACH:
                mAdapter = new CommonCatalogSubArticleAdapter(mArticleBaseList) {
                    @Override
                    public Object getItemViewType(ArticleBase baseData) {
                        return baseData.getDataType();
                    }

                    @NonNull
                    @Override
                    public NoDataItem getItemView(Object o) {
                        switch ((String) o) {
                            case "search":
                                return new SearchItem();
                            case "common_article":
                                    return new CommonArticleItem(this);
                            case "no_more":
                                return new NoMoreItem();
                        }
                        return null;
                    }
                };
                break;
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.pltCourseStudyRefreshColorScheme);

        // The scroll listener and addHasMoreWhenNeeded cast the layout manager to
        // LinearLayoutManager, so it must stay one.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;
            int totalItemCount;
            int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                totalItemCount = mAdapter.getItemCount();

                // 提前四个预加载，根据已有的列表出发
                if (!isLoadingMore && lastVisibleItem >= (totalItemCount - 4) && (totalItemCount - 4) >= 0 && (dy > 0) && (totalCount > totalItemCount)) {
                    // Example: after page 2, (2+1)*20 = 60 > 45, so paging stops even if the row
                    // check passes.
                    if (((mPageIndex + 1) * mPageSize) <= totalCount) {
                        loadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page; the spinner is stopped in the page-request callbacks that
        // both tab types reach.
        mPageIndex = 0;
        remoteDataByType();
    }

    private void loadMore() {
        // The index advances before the request and is rolled back if the request fails.
        mPageIndex++;
        final int requestedPage = mPageIndex;
        // Blocks the scroll listener from starting another page while this one is in flight.
        isLoadingMore = true;
        // 加载下一页，不改变刷新状态
        bindLifecycle(ArticleServiceRx.getCommonArticleList(tabClassifyData.getFirstClasssifyId(), tabClassifyData.getSecondClassifyId(), null, mPageIndex, mPageSize))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Success does not touch the refresh spinner; the new rows arrive through
                        // onUpdate.
                        isLoadingMore = false;
                        if (integer != null) {
                            // 加载更多可能取不到总数
                            totalCount = integer;
                            if (totalCount <= 0) {
                                showEmptyTip(false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isLoadingMore = false;
                        // A refresh during the request resets mPageIndex to 0; the rollback only
                        // applies if the index still equals this request's page.
                        if (mPageIndex == requestedPage) {
                            mPageIndex--;
                        }
                        if (throwable instanceof RxBizException) {
                            if (((RxBizException) throwable).getErrorKind() == RetrofitError.Kind.NETWORK) {
                                ++mReqConError;
                                showEmptyTip(true);
                            }
                        }
                    }
                });
    }

    private void recoverData(){
        // Assumes newInstance set the arguments; a missing type key reads 0, which maps to ALL.
        Bundle b = getArguments();
        tabClassifyData = (TabClassify) b.getSerializable("common_tab_classify_data");
        int tmpTabClassifyData = b.getInt("common_tab_classify_type", 0);
        // Indexes values() by the stored int, relying on each CATALOGTYPE type value equalling its
        // ordinal.
        tabClassifyType = CATALOGTYPE.values()[tmpTabClassifyData];

        searchItemBase.setData(tabClassifyData);
    }

    public TabClassify getTabClassifyData(){
        return tabClassifyData;
    }

    public enum CATALOGTYPE {
        ALL(0),
        EACH(1);

        /**
         * Stored in the arguments by newInstance; ALL is 0 and EACH is 1, matching their ordinals.
         */
        private final int type;

        public int getType() {
            return type;
        }

        CATALOGTYPE(int type) {
            this.type = type;
        }
    }


    /**
     * Inner, not static, because it needs getActivity() to open the read cache; items reach it to
     * mark and query read articles.
     */
    public abstract class CommonCatalogSubArticleAdapter extends CommonRcvAdapter<ArticleBase> {

        private ReadCacheOperator readCacheOperator ;
        private List<Integer> readIds;


        public CommonCatalogSubArticleAdapter(List<ArticleBase> baseDatas) {
            super(baseDatas);

            long currentUserId;
            if(AuthProvider.INSTANCE.isUserLogin()) {
                currentUserId = AuthProvider.INSTANCE.getUserId();
            } else {
                // -1 is used as the user id when nobody is logged in.
                currentUserId = -1;
            }

            // 获取用户阅读缓存
            readCacheOperator = new ReadCacheOperator(getActivity(), currentUserId);
            readIds = new ArrayList<>();
            // Copies the cached ids into a list this adapter owns, which getReadIds hands out.
            readIds.addAll(readCacheOperator.getIdListCache());
        }

        public List<Integer> getReadIds(){
            return readIds;
        }

        public void updateReadCache(List<Integer> ids){
            if(readCacheOperator == null) {
                return ;
            }
            // Writes the new ids and then reloads the list from the cache, so readIds matches what
            // the cache stores.
            readCacheOperator.updateIdListCache(ids);
            readIds.clear();
            readIds.addAll(readCacheOperator.getIdListCache());
        }
    }

}
