/*
 * Shows a pull-to-refresh list of party work articles for one category, with a summary header
 * above the rows and a paging footer below them. Rows reach the adapter only through onUpdate,
 * which receives them from the loader registered in initLocalData and inserts a title row before
 * each new month. remoteData posts GetArticleListAction for the current typeId and pageIndex, and
 * its callback only updates the counts, the loading indicators and the empty-view text. Category
 * types arrive the same way into mTypeList, which the select button needs before it can open the
 * category popup. refreshData switches typeId and restarts both the local query and the request.
 */
package com.nd.hy.android.educloud.view.party;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetArticleListAction;
import com.nd.hy.android.educloud.action.GetMeetingTypeListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.SunPartyCache;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.PartyWork;
import com.nd.hy.android.educloud.model.PartyWorkItem;
import com.nd.hy.android.educloud.model.PartyWorkType;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.PartyArticleListAdatper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PartyWorkDetailActivity;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener and as the update listener of the article loader, so onUpdate
 * below receives every article list the loader delivers.
 */
public class PartyWorkFragment extends BaseFragment implements View.OnClickListener,
        IUpdateListener<List<PartyWorkItem>> {


    @Restore("module_title")
    private String moduleName;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_select)
    TextView mTvSelect;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_search)
    TextView mTvSearch;

    private ListView mListView;
    private PartyWorkCatePopWindow popWindow = null;
    private PartyArticleListAdatper mAdapter;
    private List<PartyWorkItem> mDatas;
    /**
     * Sent as the page size with each article request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Zero-based page for the next request: set to 0 on pull-down and on refreshData, raised by
     * the pull-up handler and by reaching the bottom, and stepped back by onFail.
     */
    private int pageIndex = 0;
    /**
     * Category filter for both the local query and the request; 0 shows the summary header in
     * onUpdate and any other value hides it.
     */
    private int typeId = 0;
    /**
     * Item count from getSearchCount of the last successful response; compared with curCount to
     * decide whether more pages exist.
     */
    private int totalCount;
    TextView mTvDepartment;
    TextView mTvCount;
    private View mHeadView;
    /**
     * Two distinct ids, so restarting one loader never replaces the other.
     */
    private static final int PARTY_WORK_ID = genLoaderId();
    private static final int PARTY_TYPE_ID = genLoaderId();
    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;
    /**
     * Number of month title rows inserted by the last onUpdate; hideFooter adds it to totalCount
     * to compare against the rows on screen.
     */
    private int addHeaderCount;
    /**
     * Number of real items, without month titles, in the last list from the loader.
     */
    private int curCount;
    /**
     * Stays null until the type loader delivers a non-empty list; the tv_select click depends on
     * it.
     */
    private List<PartyWorkType> mTypeList = null;

    public static PartyWorkFragment newInstance() {
        return new PartyWorkFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_work;
    }

    /**
     * Views and the adapter are set up before the loaders are started, because onUpdate uses
     * mAdapter, mHeadView and the footer views.
     */
    @Override
    protected void afterCreate(Bundle state) {

        initHeader();
        initEmptyView();
        bindListview();
        bindListener();
        initLocalData();
        remoteData();
        initLocalType();
        remoteTypeData();
    }

    private void initHeader() {
        mTvTitle.setText(moduleName);
        mTvCancel.setOnClickListener(this);
    }

    private void initEmptyView() {
        mTvEmpty.setText(R.string.no_party_info);
    }

    private void bindListview() {

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) footerView.findViewById(R.id.tv_foot_message);

        // Added before setAdapter and marked not selectable, so tapping the footer produces no
        // item click.
        mPlvContents.getRefreshableView().addFooterView(footerView, null, false);
        // Only the pull-down gesture is enabled; later pages are requested by the scroll listener
        // when the list stops at its bottom.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView(mRlEmpty);

        // mDatas is still null here; rows are supplied later through setData in onUpdate.
        mAdapter = new PartyArticleListAdatper(getActivity(), mDatas);
        mPlvContents.setAdapter(mAdapter);

        mListView = mPlvContents.getRefreshableView();

        mHeadView = getActivity().getLayoutInflater().inflate(R.layout.list_item_party_header, null);
        mTvCount = (TextView) mHeadView.findViewById(R.id.tv_count);
        mTvDepartment = (TextView) mHeadView.findViewById(R.id.tv_department);

        // The header is wrapped so mHeadView can be set GONE in onUpdate while the wrapper stays
        // in the list, which keeps the header count that the item-click offset relies on.
        LinearLayout ll = new LinearLayout(getActivity());
        ll.addView(mHeadView);
        mListView.addHeaderView(ll, null, false);

        // Shows the cached total until a response stores a fresh one.
        mTvCount.setText(SunPartyCache.getCount() + "");
        mTvCount.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));

        setDepartment();

    }

    private void setDepartment() {
        // An empty department title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(UserDao.getCurUser().getDepartementTitle())) {
            mTvDepartment.setText(UserDao.getCurUser().getDepartementTitle());
        }
    }

    private void bindListener() {

        mPlvContents.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page.
                pageIndex = 0;
                startRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                startRefresh();
            }
        });

        mPlvContents.setOnScrollListener(mOnScrollListener);

        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 列表前有下拉刷新头和统计头两个 header
                PartyWorkItem work = mAdapter.getItem(i - 2);
                Bundle bundle = new Bundle();
                // The detail screen receives the item's meeting id under the key "article_id".
                bundle.putInt("article_id", work.getMeetingId());
                PartyWorkDetailActivity.start(getActivity(), MenuFragmentTag.PartyWorkDetailFragment, bundle);
            }
        });
        mTvSelect.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mRlEmpty.setOnClickListener(this);
    }

    private void initPopWindow() {
        // Created at most once, from the type list present at the first call; a later list in
        // mTypeList is not passed to it.
        if (popWindow == null && mTypeList != null) {
            popWindow = new PartyWorkCatePopWindow(this, mTypeList);
        }
    }

    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The spinner is swapped back for the empty text 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // fragment 已脱离 activity 时不再执行
                if (getActivity() == null) {
                    return;
                }
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 500);
    }

    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    private void startRefresh() {
        // Builds an abbreviated date-and-time label for the pull header before each request.
        String label = DateUtils.formatDateTime(AppContextUtil.getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when scrolling stops, and only if the last visible position is the final
            // one, which is the footer since getCount includes headers and footer.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Example: with totalCount 45 and curCount 20, stopping at the bottom moves
                    // pageIndex from 0 to 1 and requests page 1 with the footer spinner shown;
                    // pageIndex is raised even when no request follows.
                    pageIndex++;
                    if (curCount < totalCount) {
                        showFooterLoading();
                        startRefresh();
                    }
                }
            }
        }
    };

    private void remoteData() {
        showLoading();
        // Captured so onFail can tell whether pageIndex has moved since this request was posted.
        final int requestedPage = pageIndex;
        postAction(new GetArticleListAction(typeId, pageIndex, PAGE_SIZE), new RequestCallback<PartyWork>() {
            @Override
            public void onSuccess(PartyWork partyWorks) {

                // The filtered total drives paging, while the header shows getTotalCount and
                // caches it in SunPartyCache.
                if (partyWorks != null) {
                    totalCount = partyWorks.getSearchCount();
                }
                hideLoading();
                hideFooterLoading();
                if (partyWorks != null) {
                    SunPartyCache.setCount(partyWorks.getTotalCount());
                    mTvCount.setText(partyWorks.getTotalCount() + "");
                }
                // Ends the pull-to-refresh indicator whether or not a gesture started it.
                mPlvContents.onRefreshComplete();
                // Restores the normal empty text and icon in case an earlier connection failure
                // set the retry ones.
                mTvEmpty.setText(R.string.no_party_info);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
            }

            @Override
            public void onFail(ErrorType errorType) {
                // Example: if a request for page 2 fails while pageIndex is still 2, pageIndex
                // returns to 1, so the next bottom stop asks for page 2 again; page 0 is never
                // lowered.
                if (requestedPage > 0 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                hideLoading();
                hideFooterLoading();
                mPlvContents.onRefreshComplete();
                showMessage(errorType.getMessage());
                // Only connection errors set the retry text, which the empty-view click checks
                // before calling remoteData again.
                if (errorType == ErrorTypeEnum.CONNECTION) {
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                } else {
                    mTvEmpty.setText(R.string.no_party_info);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
                }
            }
        });
    }

    private void initLocalData() {

        // Marks the session as a non-visitor before the user id is read for the query.
        AuthProvider.INSTANCE.setVisitor(false);
        BasicListLoader<PartyWorkItem> loader = new BasicListLoader<PartyWorkItem>(PartyWorkItem.class, this);

        // Rows are filtered by current user, typeId and app id, so a typeId change needs this
        // query rebuilt, as refreshData does; restartLoader with the same id replaces the earlier
        // query.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
        criteria.addEq("typeId", typeId).addEq("projectId", Config.APP_ID);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(PARTY_WORK_ID, null, loader);
    }

    private void initLocalType() {

        ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);

        BasicListLoader<PartyWorkType> loader = new BasicListLoader<PartyWorkType>(PartyWorkType.class, new IUpdateListener<List<PartyWorkType>>() {
            @Override
            public void onUpdate(List<PartyWorkType> data) {
                // An empty or null result keeps the previous mTypeList, so it can stay null.
                if (data == null || data.isEmpty()) {
                    return;
                }
                mTypeList = data;
            }

        });
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(PARTY_TYPE_ID, null, loader);

    }

    private void remoteTypeData() {
        // The string result is not used; mTypeList is filled only by the loader started in
        // initLocalType.
        postAction(new GetMeetingTypeListAction(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // empty
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }


    /**
     * Clears the shown rows at once and notifies the adapter, so the list is empty until the
     * loader delivers rows for the new partyTypeId.
     */
    public void refreshData(int partyTypeId) {
        typeId = partyTypeId;

        // mDatas is null until the first onUpdate.
        if (mDatas != null) {
            mDatas.clear();
        }
        mAdapter.notifyDataSetChanged();
        pageIndex = 0;
        initLocalData();
        remoteData();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_empty_view:
                // The empty view retries only when onFail left the retry text; a plain no-data
                // state ignores the tap.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }

                break;
            case R.id.tv_cancel:
                // Repeated fast taps are dropped before navigating back.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }

                getActivity().onBackPressed();
                break;

            case R.id.tv_search:
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                ContainerActivity.start(getActivity(), MenuFragmentTag.PartySearchFragment, null);
                break;

            case R.id.tv_select:
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Without types the popup cannot be built, so the types are requested again and
                // the user is told to retry.
                if (mTypeList == null) {
                    remoteTypeData();
                    showMessage("加载分类信息失败，请重试");
                    return;
                }
                initPopWindow();
                popWindow.showAsDropDown(mRlTitle);
                break;
        }

    }

    @Override
    public void onUpdate(List<PartyWorkItem> data) {
        if (data == null) {
            return;
        }
        // An empty list is stored as is, and curCount and addHeaderCount keep their previous
        // values.
        if (data.isEmpty()) {
            mDatas = data;
        } else {
            addHeaderCount = 0;
            // Counts only real items, before any title rows are added.
            curCount = data.size();
            // Starts with a marker value so the first item opens a month group unless its month
            // equals that marker.
            String tmpMonth = "none";
            List<PartyWorkItem> dataList = new ArrayList<>();
            for (final PartyWorkItem meeting : data) {
                // 每个新月份前插入一个月份标题项
                if (!meeting.getCreateMonth().equals(tmpMonth)) {
                    tmpMonth = meeting.getCreateMonth();
                    PartyWorkItem headerItem = new PartyWorkItem();
                    headerItem.setCreateMonth(meeting.getCreateMonth());
                    headerItem.setMonthCount(meeting.getMonthCount());
                    // Layout type 1 marks the row for the adapter as a month title carrying only
                    // month and count.
                    headerItem.setLayoutType(1);
                    dataList.add(headerItem);
                    addHeaderCount++;
                }

                dataList.add(meeting);

            }
            mDatas = dataList;
        }
        mAdapter.setData(mDatas);
        // The summary header is shown only for the unfiltered category 0.
        if (typeId == 0) {
            mHeadView.setVisibility(View.VISIBLE);
        } else {
            mHeadView.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();
        hideFooter();
    }

    private void hideFooter() {

        // Runs 200 ms later, so visible positions are read after the adapter change above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // fragment 已脱离 activity 时不再执行
                if (getActivity() == null) {
                    return;
                }

                // Once every reported item is held, the footer stays visible with the no-more-data
                // text and no spinner; a zero total leaves it untouched.
                if (curCount == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);

                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }

                // Visible rows minus the list's headers and footer. Example: positions 0 to 9 with
                // two headers and one footer give 7, which hides the footer when totalCount is 5
                // and addHeaderCount is 2, since all rows fit on screen.
                int count = mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount());
                if (count == totalCount + addHeaderCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    /**
     * Shows the chosen category name on the select button.
     */
    public void setSelectText(String name) {
        mTvSelect.setText(name);
    }
}
