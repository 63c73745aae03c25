/*
 * Shows the courses of one course type, which is taken from the activity intent extra
 * "courseTypeInfo". The list on screen is fed only by a local loader filtered by type, isRecommand
 * 0 and Config.APP_ID, through onUpdate. The network request for pages of SIZE only records
 * totalCount and resets the loading indicators. Scrolling to the last row asks for the next page
 * while fewer rows are held than totalCount. Pull-to-refresh goes back to page 0.
 */
package com.nd.hy.android.educloud.view.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetCourseListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.CourseEntity;
import com.nd.hy.android.educloud.model.CourseType;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.CourseAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class CourseListFragment extends BaseFragment implements IUpdateListener<List<Course>>, PullToRefreshBase.OnRefreshListener {
    // 分页大小
    private static final int                              SIZE                    = 10;

    /**
     * One id for all instances, generated once when the class loads.
     */
    public static final int                               COURSE_LIST_LOADER_ID   = genLoaderId();

    private CourseType                                    mCourseType;
    @BindView(R.id.pb_empty_loader)
    ProgressBar                                           mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView                                              mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout                                        mVgEmptyContainer;
    @BindView(R.id.plv_contents)
    PullToRefreshListView                                 mPlvContents;
    @BindView(R.id.simple_header)
    SimpleHeader                                          mSimpleHeader;

    private RelativeLayout                                mFooterView;
    private TextView                                      mFootContent;
    private ProgressBar                                   mLoading;

    private List<Course>                                  mCourseList;
    private CourseAdapter                                 mAdapter;
    /**
     * Page index sent with the next request; 0 is the first page.
     */
    private int                                           mIndex                  = 0;
    /**
     * Total reported by the server, 0 until the first success. While it is 0, scrolling requests
     * no more pages and hideFooter shows no end-of-list text.
     */
    private int                                           totalCount;

    private AbsListView.OnScrollListener                  mOnScrollListener       = new AbsListView.OnScrollListener() {

                                                              @Override
                                                              public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                                  if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                                                                          // 判断滚动到底部
                                                                          view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                                                      // The next page is the row count divided by SIZE,
                                                                      // rounded up. With 20 rows, pages 0 and 1 are held
                                                                      // and mIndex becomes 2. With 23 rows, 23/10 = 2 with
                                                                      // a remainder, so mIndex becomes 3.
                                                                      mIndex = mAdapter.getCount() / SIZE;
                                                                      if (mAdapter.getCount() % SIZE > 0) {
                                                                          mIndex = mIndex + 1;
                                                                      }

                                                                      // Fetches more only while the loader has delivered
                                                                      // fewer rows than the server total.
                                                                      if (mCourseList.size() < totalCount) {
                                                                          showFooterLoading();
                                                                          startRefresh();
                                                                      }
                                                                  }
                                                              }

                                                              @Override
                                                              public void onScroll(AbsListView view, int firstVisibleItem,
                                                                                   int visibleItemCount, int totalItemCount) {
                                                                  // The first scroll marks the adapter as scrolling;
                                                                  // nothing here clears the flag again.
                                                                  if (null != mAdapter && !mAdapter.isScroll()) {
                                                                      mAdapter.setScroll(true);
                                                                  }
                                                              }
                                                          };

    public static CourseListFragment newInstance() {
        return new CourseListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The extra has to be present, because the header, the loader query and the request all
        // read it without a null check.
        mCourseType = (CourseType) getActivity().getIntent().getSerializableExtra("courseTypeInfo");
        initHeader();
        bindListView();
        // The local load is started before the network request, so stored courses can appear while
        // the fetch runs.
        initLocalData();
        remoteData();
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(mCourseType.getTitle());
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps closer together than FastClickUtils allows are ignored, and so is a tap
                // after the fragment has been detached.
                if (null != getActivity() && !FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }

        });
    }

    private void bindListView() {
        mTvEmpty.setText(getResources().getString(R.string.course_list_empty));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) view.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) view.findViewById(R.id.tv_foot_message);
        // The footer is added before setAdapter and as not selectable, so tapping it raises no
        // item click.
        mPlvContents.getRefreshableView().addFooterView(view, null, false);

        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
        mAdapter = new CourseAdapter(getActivity(), mCourseList);
        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView(mVgEmptyContainer);
        mPlvContents.setOnRefreshListener(this);
        mPlvContents.setOnScrollListener(mOnScrollListener);
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The refresh list puts its own header at position 0, so the first course is at
                // position 1.
                Course course = mCourseList.get(position - 1);
                Intent intent = new Intent(getActivity(), CourseStudyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_course", course);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initLocalData() {
        // Runs only until the loader first delivers. After that, mCourseList is set and the loader
        // is not restarted.
        if (mCourseList != null) {
            return;
        }
        ProviderCriteria criteria = new ProviderCriteria("courseTypeId", mCourseType.getTypeId()).addEq("isRecommand", 0)
                .addEq("projectId", Config.APP_ID);
        BasicListLoader<Course> loader = new BasicListLoader<>(Course.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader drops any earlier loader with this id, so the current selection applies.
        getLoaderManager().restartLoader(COURSE_LIST_LOADER_ID, null, loader);
    }

    private void remoteData() {
        showLoading();
        // Uses mIndex as it stands: 0 on first load and pull-to-refresh, the computed next page
        // when scrolling.
        GetCourseListAction action = new GetCourseListAction(mCourseType.getTypeId(), null, mIndex, SIZE);
        postAction(action, new RequestCallback<CourseEntity>() {
            public void onSuccess(CourseEntity courseEntity) {
                // Success and failure both end the refresh state. Rows reach the adapter only
                // through onUpdate.
                mPlvContents.onRefreshComplete();
                if (null != courseEntity) {
                    // A null entity keeps the previous total.
                    totalCount = courseEntity.getTotalCount();
                }
                hideLoading();
                hideFooterLoading();
            }

            public void onFail(ErrorType errorType) {
                mPlvContents.onRefreshComplete();
                showMessage(errorType.getMessage());
                hideFooterLoading();
                hideLoading();
            }
        });
    }

    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // After 500 ms the spinner gives way to the empty text, which shows only while the list is
        // empty. The activity check skips this if the fragment was detached during the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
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
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    private void startRefresh() {
        // Current date and time, abbreviated, in the device's format, shown on the pull header.
        String pullLabel = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + pullLabel);
        remoteData();
    }

    @Override
    public void onUpdate(List<Course> list) {
        mPlvContents.onRefreshComplete();
        if (null != list) {
            // Each delivery replaces the whole list with the fresh query result; the scroll
            // listener and hideFooter read this reference.
            mCourseList = list;
            mAdapter.setData(mCourseList);
            mAdapter.notifyDataSetChanged();
            hideFooter();
        }
    }

    private void hideFooter() {
        // After 200 ms, once every row is held and the total is known, the footer shows the
        // no-more-data text without its spinner; otherwise it is hidden. E.g. totalCount 10 with
        // 10 rows shows the text, while 0 with 0 rows hides it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (mCourseList.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }

                // Rows on screen minus the list's header and footer view counts. When this equals
                // totalCount, every course fits on one screen and the footer stays hidden even at
                // the end of the list.
                int itemCount = mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView()
                        .getFirstVisiblePosition() + 1 - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount());
                if (itemCount == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Back to the first page. Rows already shown stay until the loader delivers new ones.
        mIndex = 0;
        startRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }
}
