/*
 * Lists discussion modules from local storage and refreshes them from the server page by page.
 * initLocalData starts a loader over the modules of the current user and project; its results
 * arrive in onUpdate and replace the adapter's list. remoteData posts GetDiscussModuleListAction
 * for page mIndex, records only the server's total count and then ends the loading state. Pulling
 * down resets to page 0, and scrolling to the bottom asks for the next page while fewer rows than
 * the total are held. Tapping a row opens that module's topics.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.BaseListEntry;
import com.nd.hy.android.educloud.model.DiscussModule;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.QuizService;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * 讨论：讨论版块列表，点击版块进入该版块的话题（QuizFragment），右上角进入我的讨论（MyDiscussFragment）
 */
public class DiscussFragment extends BaseFragment implements IUpdateListener<List<DiscussModule>>,
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Assigned once for the class; restartLoader uses it to replace this fragment's loader each
     * time the view is created.
     */
    private static final int DISCUSS_MODULE_LOADER_ID = genLoaderId();
    /**
     * Page size sent to the server, also used to turn the row count into the next page index.
     */
    private static final int SIZE = 20;

    SimpleHeader mSimpleHeader;
    PullToRefreshListView mPlvContents;
    ProgressBar mPbEmptyLoader;
    TextView mTvEmpty;
    RelativeLayout mVgEmptyContainer;

    private BaseVHListAdapter<DiscussModule> mAdapter;
    /**
     * Null until the loader first delivers; the scroll paging check treats null as nothing to
     * page.
     */
    private List<DiscussModule> mModules;
    /**
     * Zero-based page to request next; pull-down sets it to 0, and the scroll listener recomputes
     * it from the row count.
     */
    private int mIndex = 0;
    /**
     * Total from the server's last successful reply; it stays 0 until then, which keeps scroll
     * paging off.
     */
    private int totalCount;

    public static DiscussFragment newInstance() {
        return new DiscussFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mSimpleHeader = (SimpleHeader) mRootView.findViewById(R.id.simple_header);
        mPlvContents = (PullToRefreshListView) mRootView.findViewById(R.id.plv_contents);
        mPbEmptyLoader = (ProgressBar) mRootView.findViewById(R.id.pb_empty_loader);
        mTvEmpty = (TextView) mRootView.findViewById(R.id.tv_empty);
        mVgEmptyContainer = (RelativeLayout) mRootView.findViewById(R.id.vg_empty_container);
        initHeader();
        initListView();
        initLocalData();
        remoteData();
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(getString(R.string.main_discuss));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                getActivity().finish();
            }
        });
        mSimpleHeader.bindRightView(0, getString(R.string.my_disscuss), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                ContainerActivity.start(getActivity(), MenuFragmentTag.MyDiscussFragment, null);
            }
        });
    }

    private void initListView() {
        mTvEmpty.setText(R.string.quiz_empty1);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_info, 0, 0);
        // Only pull-down refresh is enabled; further pages come from the scroll listener instead
        // of a pull-up.
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Built on mModules, which is still null at this point; onUpdate supplies the rows later.
        mAdapter = new BaseVHListAdapter<DiscussModule>(getActivity(), mModules) {
            @Override
            protected View newView(int position) {
                return mInflater.inflate(R.layout.list_item_discuss_module, null);
            }

            @Override
            protected ViewHolder<DiscussModule> newViewHolder(int position) {
                return new ModuleHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setEmptyView(mVgEmptyContainer);
        mPlvContents.setOnRefreshListener(this);
        mPlvContents.setOnItemClickListener(this);
        mPlvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚到底部且还有未加载的版块时，加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && mModules != null && mModules.size() < totalCount) {
                    // Rounds the row count up to whole pages: 20 rows give page 1 and 40 rows give
                    // page 2.
                    mIndex = (mModules.size() + SIZE - 1) / SIZE;
                    remoteData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initLocalData() {
        // Only modules stored for the signed-in user and the configured project are shown.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);
        BasicListLoader<DiscussModule> loader = new BasicListLoader<>(DiscussModule.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader discards any earlier loader under this ID, so the new selection applies.
        getLoaderManager().restartLoader(DISCUSS_MODULE_LOADER_ID, null, loader);
    }

    private void remoteData() {
        // The spinner replaces the empty text while a request runs; finishLoading swaps them back.
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        postAction(new GetDiscussModuleListAction(mIndex, SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer total) {
                // A null total keeps the previous count.
                if (total != null) {
                    totalCount = total;
                }
                finishLoading();
            }

            @Override
            public void onFail(ErrorType error) {
                finishLoading();
                showMessage(error.getMessage());
            }
        });
    }

    private void finishLoading() {
        // Returns without touching the views while the list field is null.
        if (mPlvContents == null) {
            return;
        }
        mPlvContents.onRefreshComplete();
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdate(List<DiscussModule> data) {
        // A null delivery keeps the current rows.
        if (data == null) {
            return;
        }
        mModules = data;
        mAdapter.setData(mModules);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from the first page.
        mIndex = 0;
        remoteData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        // 下拉刷新列表的第 0 行是刷新头
        int index = position - mPlvContents.getRefreshableView().getHeaderViewsCount();
        // Taps outside the adapter's rows, such as on header or footer views, are ignored.
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The tapped module travels in the extras under "discuss_module", and ContainerActivity
        // hands those extras to the QuizFragment page.
        bundle.putSerializable("discuss_module", mAdapter.getItem(index));
        ContainerActivity.start(getActivity(), MenuFragmentTag.QuizFragment, bundle);
    }

    /**
     * Finds the title view once per recycled row, then fills it for each module bound to that row.
     */
    class ModuleHolder implements ViewHolder<DiscussModule> {
        TextView mTvModuleName;

        @Override
        public void onBindView(View view) {
            mTvModuleName = (TextView) view.findViewById(R.id.tv_module_name);
        }

        @Override
        public void populateView(int position, DiscussModule module) {
            mTvModuleName.setText(module.getTitile());
        }
    }

    /**
     * 获取讨论版块的一页，版块存入本地，返回总数
     */
    public static class GetDiscussModuleListAction implements Action<Integer> {
        private int mPageIndex;
        private int mPageSize;

        /**
         * Leaves both the page index and the page size at 0.
         */
        public GetDiscussModuleListAction() {
        }

        public GetDiscussModuleListAction(int pageIndex, int pageSize) {
            mPageIndex = pageIndex;
            mPageSize = pageSize;
        }

        @Override
        public Integer execute() throws Exception {
            // The rows of the page are not returned here, only the total. When the service returns
            // nothing the total is 0, which keeps scroll paging off.
            BaseListEntry<DiscussModule> entry = QuizService.getDiscussModuleList(mPageIndex, mPageSize);
            return entry == null ? 0 : entry.getTotalCount();
        }
    }
}
