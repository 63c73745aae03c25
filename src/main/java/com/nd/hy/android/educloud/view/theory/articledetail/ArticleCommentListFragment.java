/*
 * Shows every comment on one content item in a RecyclerView, with a header row holding the total
 * count and a footer row holding the paging state. afterCreate builds the views, starts a local
 * database loader whose results arrive in onUpdate and replace mCommentList, and then requests
 * page mIndex from the remote service. The remote callback only sets totalCount and clears the
 * loading state, so rows shown always come through onUpdate. Scrolling to the end while fewer than
 * totalCount rows are held requests the next page. A refresh, a newly created comment or a deleted
 * comment resets mIndex to 0 and reloads.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.exception.BizException;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.NewsArticleDetail;
import com.nd.hy.android.educloud.rx.base.RxBaseFragment;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.service.biz.ArticleServiceRx;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.adapter.intermediary.CommentRecycleViewIntermediary;
import com.nd.hy.android.educloud.view.adapter.intermediary.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.exam.helper.ViewUtil;
import com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 文章---所有评论列表
 */

public class ArticleCommentListFragment extends RxBaseFragment implements View.OnClickListener,
        IUpdateListener<List<ArticleComment>>, RecyclerView.RecyclerListener, SwipeRefreshLayout
        .OnRefreshListener {
    /**
     * Rows per remote page, and also the divisor loadMore uses to turn the adapter's item count
     * into the next page index.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Generated once per class, so each restartLoader call with it replaces the earlier local
     * query instead of adding another loader.
     */
    private static final int COMMENT_LOADER_ID = genLoaderId();
    /**
     * Content whose comments are listed; it feeds the local filter, the remote requests, the reply
     * dialog and the stored count update, and a value of 0 stops the reply dialog from opening.
     */
    @Restore("content_id")
    private int mContentId;
    /**
     * Comment type sent with the content id, as contentTypeId in the local filter and as a request
     * parameter remotely.
     */
    @Restore("comment_type")
    private int mCommentType;
    /**
     * When true, afterCreate shows a message saying the comment has been deleted.
     */
    @Restore("is_del_comment")
    private boolean isDelComment;
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.rcv_comment)
    RecyclerView rcvComment;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_reply)
    TextView mEtReply;
    @BindView(R.id.rl_reply)
    RelativeLayout mRlReply;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.vg_empty_container)
    RelativeLayout  mRlEmpty;
    /**
     * Total reported by the last successful remote response; comparing it with mCommentList size
     * decides whether another page exists and when the footer shows "no more data".
     */
    private int totalCount;
    private View headerView;//头布局
    private View footerView;//尾布局
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private CommentRecycleViewIntermediary intermediary;
    /**
     * Set before loadMore and cleared in both remote callbacks, so scroll events during a pending
     * page request do not start a second one.
     */
    private boolean isLoadingMore = false;
    /**
     * Replaced wholesale by onUpdate; positions from adapter events index into it directly.
     */
    private List<ArticleComment> mCommentList = new ArrayList<>();
    /**
     * Page index sent to the server; 0 means the first page and is restored before every full
     * reload.
     */
    private int mIndex = 0;
    //===========================  头部  ================================
    private TextView tvCommentCount;
    //===========================  尾部  ================================
    private RelativeLayout rlFooter;
    private ProgressBar pbFooter;
    private TextView tvFooter;

    public static ArticleCommentListFragment newInstance() {
        return new ArticleCommentListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pan mode moves the window above the soft keyboard instead of resizing the list.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The header and footer views must be inflated before initView adds them to the adapter,
        // and initView must create the intermediary before any loader result reaches onUpdate.
        initHeader();
        initFooterView();
        initHeaderView();
        initView();
        bindListener();//设置监听
        this.initLocalData();
        // Remote request for page mIndex, which is 0 on first creation, runs after the local query
        // has been started.
        remoteData();
        if(isDelComment){
            showMessage(getString(R.string.comment_is_del));
        }
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(this.getResources().getString(R.string.comment));
        // The left view reports clicks to this fragment's onClick, where the back case finishes
        // the activity.
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    private void setEmptyView() {
        //空白页
        mTvEmpty.setText(R.string.no_comment);
        // Drawable placed above the text, in the top slot.
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_discuss_reply, 0, 0);
    }

    private void initFooterView() {
        // Inflated without a parent because initView hands it to the adapter as a footer row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view,
                null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initHeaderView() {
        headerView = getActivity().getLayoutInflater().inflate(R.layout
                .list_item_comment_detail_header, null);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);
    }

    /**
     * 设置view
     */
    private void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary starts with the empty list; onUpdate later gives it each new list
        // through setData.
        intermediary = new CommentRecycleViewIntermediary(getActivity(), mCommentList);
        // The wrapper adapter places header positions before and footer positions after the
        // intermediary's comment rows.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        rcvComment.setLayoutManager(layoutManager);
        rcvComment.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.pltCourseStudyRefreshColorScheme);
        mAdapter.addHeader(headerView); //添加头布局
        mAdapter.addFooter(footerView); //添加尾布局
    }

    /**
     * 评论发表成功---重新加载评论列表
     */
    @ReceiveEvents(name = "createCommentSuccess")
    private void onReieveCreateReplySucces() {

        //加载评论列表数据
        mIndex = 0;
        remoteData();
    }

    /**
     * 回复内容保存在activity的事件---监听和通知回复内容的展示情况
     */
    @ReceiveEvents(name = "catchReplySketch")
    private void onReceiveReplySketech(Object sketch) {
        // A non-empty draft is shown in the darker color; null or empty shows the placeholder text
        // in gray.
        if (sketch != null && !TextUtils.isEmpty(sketch.toString())) {
            mEtReply.setText(sketch.toString());
            mEtReply.setTextColor(getResources().getColor(R.color.black_secondary));
        } else {
            mEtReply.setText("发表回复");
            mEtReply.setTextColor(getResources().getColor(R.color.gray_c7));
        }
    }

    private void bindListener() {
        mRlReply.setOnClickListener(this);
        mEtReply.setOnClickListener(this);
        mTvEmpty.setOnClickListener(this);
        //Item的回收
        rcvComment.setRecyclerListener(this);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(this);

        //监听滚动事件，获取当前的item
        rcvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 找到当前显示的最后的item的position
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // 判断是否滚动到底部
                int expectItemCount = mAdapter.getIntermediaryItemCount() + mAdapter
                        .getHeaderCount();

                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= expectItemCount -
                        1 && !isLoadingMore && (totalCount > mCommentList.size())) {
                    //加载更多功能的代码
                    isLoadingMore = true;
                    loadMore();
                } else if (totalCount == mCommentList.size()) {
                    showNoMoreView();
                }
            }
        });
    }

    /**
     * 显示已经加载完毕
     */
    private void showNoMoreView() {
        // The footer row appears only when the list is longer than the screen; otherwise it stays
        // hidden, since everything is already visible.
        if (isContentOverScreen()) {
            rlFooter.setVisibility(View.VISIBLE);
        } else {
            rlFooter.setVisibility(View.GONE);
        }

        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.no_more_data);
    }

    private boolean isContentOverScreen() {
        // Counts the rows from the first completely visible to the last visible and compares that
        // with all rows, using totalCount rather than the list size. Example: totalCount 5 with
        // one header and one footer gives 7; a visible span of 7 means everything fits, so it
        // returns false.
        return layoutManager.findLastVisibleItemPosition() - layoutManager
                .findFirstCompletelyVisibleItemPosition() + 1 != totalCount + mAdapter
                .getHeaderCount() + mAdapter.getFooterCount();
    }

    /**
     * 加载更多数据，获取下一页的评论
     */
    private void loadMore() {
        // Integer division over an item count that includes the header and footer. Example: 20
        // comments plus 2 extra rows is 22, and 22/20 gives page 1; 40 comments gives 42/20, which
        // is page 2.
        mIndex = mAdapter.getItemCount() / PAGE_SIZE;
        Log.d("CommentFragment", "loadmore,pageindex:" + mIndex);
        // Footer loading state is shown before the request and hidden again by either callback in
        // remoteData.
        showFooterLoading();
        remoteData();
    }

    /**
     * 显示正在加载状态
     */
    private void showFooterLoading() {
        if (isContentOverScreen()) {
            rlFooter.setVisibility(View.VISIBLE);
        } else {
            rlFooter.setVisibility(View.GONE);
        }

        tvFooter.setText(R.string.loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载状态
     */
    private void hideFooterLoading() {
        // Hides the whole footer row, text and progress bar together.
        rlFooter.setVisibility(View.GONE);
    }

    /**
     * 对自己的评论进行操作---弹框提示操作
     */
    private void showCommentOperation(final ArticleComment articleComment) {
        // Uses the activity's fragment manager under the same tag as the reply dialog.
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil
                .IDialogBuilder<CommentOperationDialogFragment>() {
            @Override
            public CommentOperationDialogFragment build() {
                return CommentOperationDialogFragment.newInstance(articleComment);
            }
        }, CommonReplyDialogFragment.TAG);
    }

    /**
     * 删除自己的评论
     */
    @ReceiveEvents(name = "delete_comment")
    private void onReceiveDeleteComment(ArticleComment articleComment) {
        // Only asks for confirmation; the delete request is sent from the confirm callback.
        onRecieveDeleteComment(articleComment);
    }

    /**
     * 删除评论提示框
     */
    private void onRecieveDeleteComment(final ArticleComment articleComment) {
        //弹出提示框--删除评论
        new MyConfirmDialog(getActivity(), getResources().getString(R.string.comment_delete_confirm)
                , getResources().getString(R
                .string.delete), new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteComment(articleComment);
            }
        }).show();
    }

    /**
     * 删除评论接口
     */
    private void deleteComment(final ArticleComment articleComment) {
        // On success the list restarts at page 0 and the stored comment count drops by one in the
        // background; on failure only the error message is shown.
        bindLifecycle(ArticleServiceRx.deleteComment(articleComment.getCommentId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        mIndex = 0;
                        remoteData();
                        //本地数据库评论数减一
                        new UpdateDbTask(false).execute();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 加载本地数据
     */
    private void initLocalData() {

        // On first creation the list is empty, so the loader starts; once rows are held the local
        // query is not restarted.
        if (mCommentList != null && mCommentList.size() > 0) {
            return;
        }

        // Local rows must match the current user, the content id, the comment type and the current
        // project.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId
                ()).addEq("contentId", mContentId).addEq("contentTypeId", mCommentType)
                .addEq("projectId", Config.getProjectId());
        BasicListLoader loader = new BasicListLoader<>(ArticleComment.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // Results are delivered to onUpdate because this fragment is the loader's update listener.
        getLoaderManager().restartLoader(COMMENT_LOADER_ID, null, loader);
    }

    /**
     * 加载远程数据
     */
    private void remoteData() {
        // Switches the empty-page text to the waiting message; hideLoading later puts back the
        // no-comment text and icon.
        showLoading();
        bindLifecycle(ArticleServiceRx.getCommentList(mContentId, mCommentType, mIndex, PAGE_SIZE))
                .subscribe(new Action1<Integer>
                () {
            @Override
            public void call(Integer total) {
                // The header shows the server total, wrapped in the fixed prefix and suffix.
                tvCommentCount.setText(String.format("%s%s%s", "全部评论（", total, "条）"));//评论总数
                // Clearing the flag here lets the next scroll to the end request another page.
                isLoadingMore = false;
                totalCount = total;
                hideLoading();
                hideFooterLoading();
                // The reply bar becomes visible only after a successful response.
                mRlReply.setVisibility(View.VISIBLE);//回复框显示
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                isLoadingMore = false;
                hideLoading();
                hideFooterLoading();
                showMessage(throwable.getMessage());
                // Only a BizException with code 0 switches the empty page to the load-failure
                // text; other errors keep the no-comment text set by hideLoading.
                if(throwable instanceof BizException && ((BizException)throwable).getCode() == 0){
                    //请求出错，显示空页面
                    mTvEmpty.setText(R.string.load_fail_and_pull_to_refresh);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                }

            }
        });
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        mPbEmptyLoader.setVisibility(View.GONE);
        setEmptyView();
    }

    /**
     * 显示空白页面
     */
    private void showEmpty() {
        mRlEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空白页面
     */
    private void hideEmpty() {
        mRlEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        //防止按钮连续点击
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_header_left:
                // Guards against a click arriving after the fragment has been detached.
                if (getActivity() != null) {
                    getActivity().finish();//返回
                }
                break;
            case R.id.et_reply:
                //回复框---点击后回复所有评论
                if (AuthProvider.INSTANCE.isVisitor()) {
                    showLoginDialog();
                    return;
                }
                // A null comment makes the reply address the content itself rather than one
                // comment.
                showReplyDialog(null);
                break;
        }
    }

    /**
     * 回复评论
     */
    private void showReplyDialog(final ArticleComment articleComment) {
        //判断回帖
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
            return;
        }

        // With no content id, no reply dialog opens.
        if (mContentId != 0) {
            // Uses the child fragment manager, while the comment-operation dialog uses the
            // activity's.
            ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil
                    .IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return CommentReplyDialogFragment.newInstance(mContentId, false,
                            articleComment);
                }
            }, CommonReplyDialogFragment.TAG);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theory_article_comment;
    }

    @Override
    public void onUpdate(List<ArticleComment> articleComments) {
        // A null result leaves the current list unchanged; an empty one shows the empty container.
        if (articleComments == null) {
            return;
        }
        if (articleComments.isEmpty()) {
            showEmpty();
        } else {
            hideEmpty();
        }
        // The new list replaces the old one rather than merging with it, and the whole adapter is
        // redrawn.
        this.mCommentList = articleComments;
        intermediary.setData(mCommentList);//更新数据
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, before the request finishes; progress is then shown by
        // the empty view and the footer.
        onRefreshComplete();
        mIndex = 0;
        remoteData();
    }

    protected void onRefreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 点赞---Adapter回调事件
     */
    @ReceiveEvents(name = "articleCommentPraise")
    private void praiseComment(String s, int layoutPosition) {
        // Praise checks isUserLogin, while the other actions check isVisitor.
        if (!AuthProvider.INSTANCE.isUserLogin()) {
            showLoginDialog();
            return;
        }
        // The layout position from the event indexes mCommentList directly.
        final ArticleComment comment = mCommentList.get(layoutPosition);
        //点赞评论
        bindLifecycle(ArticleServiceRx.createPraise(comment.getCommentId(), 0))
                .subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // On success the count and praised flag change only in memory, and the list
                // redraws without a reload.
                comment.setDiggCount(comment.getDiggCount() + 1);
                comment.setIsDigg(true);
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Item点击---Adapter回调事件
     */
    @ReceiveEvents(name = "articleCommentItemClick")
    private void onItemClick(String s, int layoutPosition) {

        final ArticleComment comment = mCommentList.get(layoutPosition);
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
            return;
        }

        // Tapping one's own comment opens the operation dialog; tapping someone else's opens a
        // reply aimed at that comment.
        if (comment.getUser().userId == AuthProvider.INSTANCE.getUserId()) {
            showCommentOperation(comment);
        } else {
            showReplyDialog(comment);
        }
    }

    /**
     * 刷新文章评论数---本地数据库
     */
    private class UpdateDbTask extends SafeAsyncTask<Boolean> {

        // 是添加还是减去评论数
        boolean addOrDelete;

        /**
         * True adds one to the stored comment count; false subtracts one.
         */
        public UpdateDbTask(boolean addOrDelete) {
            this.addOrDelete = addOrDelete;
        }

        //后台任务执行
        @Override
        public Boolean call() throws Exception {
            NewsArticleDetail newsArticleDetails;
            // Looks up the stored article detail by articleId equal to mContentId within the
            // current project.
            ProviderCriteria criteria = new ProviderCriteria("articleId", mContentId);
            criteria.addEq("projectId", Config.getProjectId());
            newsArticleDetails = new Select().from(NewsArticleDetail.class)
                    .where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

            // If no detail is stored there is nothing to adjust, and the task still reports
            // success.
            if (newsArticleDetails == null) {
                return true;
            }

            // The read, the change and the save run in one transaction; a delete never takes the
            // count below 0. Example: 3 becomes 2, and 0 stays 0.
            ActiveAndroid.beginTransaction();
            int commentCount = newsArticleDetails.getCommentCount();
            if (addOrDelete) {
                commentCount = commentCount + 1;
            } else if (commentCount > 0) {
                commentCount = commentCount - 1;
            }
            newsArticleDetails.setCommentCount(commentCount);
            newsArticleDetails.save();
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
            return true;
        }

        //后台任务出错时执行
        @Override
        protected void onException(Exception e) throws RuntimeException {
            // Failures in the background work are logged after the base handling.
            super.onException(e);
            Ln.e(e);
        }
    }
}
