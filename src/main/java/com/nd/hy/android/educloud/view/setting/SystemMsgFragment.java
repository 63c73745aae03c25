/*
 * Shows the current user's system messages through two paths. A loader over the local Message
 * table, filtered by user id and Config.APP_ID, feeds onUpdate. Remote actions fetch pages or mark
 * messages read and report back only a number. The list itself therefore changes only when the
 * loader reports; remote callbacks update totalCount and the loading views. Pull-down refresh
 * requests page 0, settling at the bottom requests the next page, and tapping an unread message
 * posts ReadMessageAction.
 */
package com.nd.hy.android.educloud.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.Message;
import com.nd.hy.android.educloud.model.MessageInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.MessageService;
import com.nd.hy.android.educloud.util.TimeFormat;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * 系统消息（消息页的第一个标签）：消息列表，点击未读消息标为已读
 */
public class SystemMsgFragment extends BaseFragment implements IUpdateListener<List<Message>>,
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {

    private static final int MESSAGE_LOADER_ID = genLoaderId();
    /**
     * Messages per request; also used to turn the loaded count into the next page index.
     */
    private static final int PAGE_SIZE = 20;

    PullToRefreshListView mPlvContents;
    ProgressBar mPbEmptyLoader;
    TextView mTvEmpty;

    private BaseVHListAdapter<Message> mAdapter;
    /**
     * Stays null until the loader first reports, which the scroll handler's null test depends on.
     */
    private List<Message> mDatas;
    /**
     * Zero-based page sent with the next GetMessageListAction.
     */
    private int pageIndex = 0;
    /**
     * Total reported by the last successful request. It is 0 until then, so scrolling loads no
     * further pages before the first server answer.
     */
    private int totalCount;

    public static SystemMsgFragment newInstance() {
        return new SystemMsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 标题栏由所在的消息页提供
        mRootView.findViewById(R.id.simple_header).setVisibility(View.GONE);
        mPlvContents = (PullToRefreshListView) mRootView.findViewById(R.id.plv_contents);
        mPbEmptyLoader = (ProgressBar) mRootView.findViewById(R.id.pb_empty_loader);
        mTvEmpty = (TextView) mRootView.findViewById(R.id.tv_empty);
        mTvEmpty.setText(R.string.no_message_notice);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notice, 0, 0);

        // The adapter starts from mDatas, and each onUpdate replaces its data.
        mAdapter = new BaseVHListAdapter<Message>(getActivity(), mDatas) {
            @Override
            protected View newView(int position) {
                return mInflater.inflate(R.layout.list_item_messge, null);
            }

            @Override
            protected ViewHolder<Message> newViewHolder(int position) {
                return new MessageHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
        mPlvContents.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPlvContents.setEmptyView((RelativeLayout) mRootView.findViewById(R.id.vg_empty_container));
        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setOnRefreshListener(this);
        mPlvContents.setOnItemClickListener(this);
        mPlvContents.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停在底部且还有未加载的消息时，加载下一页
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && mDatas != null && mDatas.size() < totalCount) {
                    // Rounds the loaded count up to whole pages: with 40 messages loaded the index
                    // is (40 + 19) / 20 = 2, the third page of 20.
                    pageIndex = (mDatas.size() + PAGE_SIZE - 1) / PAGE_SIZE;
                    remoteData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Stored messages appear through the loader at once, while the first page is fetched in
        // the background.
        initLocalData();
        remoteData();
    }

    private void initLocalData() {
        // Limits the local query to the signed-in user and this app's project.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);
        BasicListLoader<Message> loader = new BasicListLoader<>(Message.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(MESSAGE_LOADER_ID, null, loader);
    }

    private void remoteData() {
        // The empty view shows a spinner instead of the "no message" text while a request runs;
        // finishLoading swaps them back.
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        postAction(new GetMessageListAction(pageIndex, PAGE_SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer total) {
                // A null total keeps the previous totalCount.
                if (total != null) {
                    totalCount = total;
                }
                finishLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                // Done before showing the error, so the refresh indicator stops even when the
                // request fails.
                finishLoading();
                showMessage(errorType.getMessage());
            }
        });
    }

    private void finishLoading() {
        // The callback may arrive after the fragment has left its activity; in that case the views
        // are not touched.
        if (mPlvContents == null || getActivity() == null) {
            return;
        }
        mPlvContents.onRefreshComplete();
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdate(List<Message> data) {
        // A null result keeps the list that is already shown.
        if (data == null) {
            return;
        }
        mDatas = data;
        mAdapter.setData(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Only the first page is requested again; the response updates totalCount and the loader
        // refreshes the list.
        pageIndex = 0;
        remoteData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, such as the pull-to-refresh header, so these are
        // subtracted: with one header, position 1 is adapter item 0. Taps outside the adapter's
        // range are ignored.
        int index = position - mPlvContents.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        Message message = mAdapter.getItem(index);
        // Status 1 means already read, so no request is sent.
        if (message.getStatus() == 1) {
            return;
        }
        // 标为已读后本地消息的状态随之改变，列表经加载器刷新
        postAction(new ReadMessageAction(message.getMsgId()), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * onBindView looks up the row's views once per inflated row; populateView then fills them for
     * each message the row shows.
     */
    class MessageHolder implements ViewHolder<Message> {
        ImageView mIvStatus;
        TextView mTvContent;
        TextView mTvTime;

        @Override
        public void onBindView(View view) {
            mIvStatus = (ImageView) view.findViewById(R.id.iv_status);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public void populateView(int position, Message data) {
            // 未读的消息显示标记，status 1 为已读
            mIvStatus.setVisibility(data.getStatus() == 1 ? View.GONE : View.VISIBLE);
            mTvContent.setText(data.getContent());
            // The creation time is shown through TimeFormat rather than as the raw value.
            mTvTime.setText(TimeFormat.format(data.getCreateTime()));
        }
    }

    /**
     * 获取一页系统消息，消息存入本地，返回总数
     */
    public static class GetMessageListAction implements Action<Integer> {
        private int mPageIndex;
        private int mPageSize;

        /**
         * Leaves page index and size at 0.
         */
        public GetMessageListAction() {
        }

        public GetMessageListAction(int pageIndex, int pageSize) {
            mPageIndex = pageIndex;
            mPageSize = pageSize;
        }

        @Override
        public Integer execute() throws Exception {
            MessageInfo info = MessageService.getMessageList(mPageIndex, mPageSize);
            // A null MessageInfo counts as 0 in total, so mDatas.size() < totalCount is false and
            // no further page is requested.
            return info == null ? 0 : info.getTotalCount();
        }
    }

    /**
     * 将一条消息标为已读，返回服务器的结果码
     */
    public static class ReadMessageAction implements Action<Integer> {
        private long mMsgId;

        public ReadMessageAction() {
        }

        public ReadMessageAction(long msgId) {
            mMsgId = msgId;
        }

        @Override
        public Integer execute() throws Exception {
            // The server's result code is returned unchanged; the fragment does nothing with it on
            // success.
            return MessageService.readMessage(mMsgId);
        }
    }
}
