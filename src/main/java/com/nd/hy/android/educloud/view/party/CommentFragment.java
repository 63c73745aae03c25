/*
 * Shows the comments of one content item, chosen by the restored content id and comment type, in a
 * list with a paging footer. afterCreate builds the header, list and listeners, starts a local
 * loader whose results arrive in onUpdate and replace the adapter's list, and then requests the
 * first page from the server. The server callback only records totalCount and ends the loading
 * states. Scrolling to the bottom derives the next page index from the adapter count and requests
 * it while fewer than totalCount comments are shown. Bus events reload after a new comment, show a
 * saved reply draft, and confirm deletions, which then lower the comment count stored with the
 * article; CommentHolder fills rows, sends praises and collapses long comments.
 */
package com.nd.hy.android.educloud.view.party;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.CreatePraiseAction;
import com.nd.hy.android.educloud.action.DeleteCommentAction;
import com.nd.hy.android.educloud.action.GetCommentListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ArticleComment;
import com.nd.hy.android.educloud.model.HomeArticleDetail;
import com.nd.hy.android.educloud.model.PartyArticleDetail;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.TrainViewUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.commons.util.SafeAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentFragment extends BaseFragment implements View.OnClickListener,
        IUpdateListener<List<ArticleComment>> {

    /**
     * Identifies the local comment loader; initLocalData restarts it under this id.
     */
    private static final int COMMENT_LOADER_ID = genLoaderId();
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.rl_reply)
    RelativeLayout mRlReply;
    @BindView(R.id.et_reply)
    TextView mEtReply;
    @BindView(R.id.plv_contents_container)
    RelativeLayout mPlvContentsContainer;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmptyView;

    /**
     * Page size sent with every comment list request and used to turn the adapter count into a
     * page index.
     */
    private static final int SIZE = 20;
    /**
     * Page index sent with the next request. It is reset to 0 after a new comment, recomputed when
     * the list is scrolled to its end, and stepped back when a later page comes back empty.
     */
    private int mIndex = 0;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    /**
     * Total from the last successful response. It is compared with the list size to decide whether
     * more pages exist and when to show the no-more-data footer.
     */
    private int totalCount;

    @Restore("content_id")
    private int mContentId;

    /**
     * BEAUTIFUL_HOME_REPLY_TYPE selects HomeArticleDetail, matched by articleId, in updateDbTask.
     * Any other value selects PartyArticleDetail, matched by meetingId.
     */
    @Restore("comment_type")
    private int mCommentType;

    /**
     * Replaced as a whole by each loader result in onUpdate, and the adapter is handed the new
     * list each time.
     */
    private List<ArticleComment> mCommentList = new ArrayList<>();
    private BaseVHListAdapter<ArticleComment> mAdapter;
    private TextView mFooterContent;
    private ProgressBar mFooterLoading;
    private RelativeLayout mFooterView;
    private MyConfirmDialog mLoginDialog;

    /**
     * Bounds are set once in initPraiseDrawable because setCompoundDrawables, which the rows use,
     * draws nothing for a drawable without bounds.
     */
    private Drawable mPraiseDrawable;
    private Drawable mNoPraiseDrawable;


    public CommentFragment() {
    }

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before bindListener and the data calls, because it creates the
        // adapter, footer and scroll listener that the listeners and callbacks touch.
        initHeader();
        initView();
        initPraiseDrawable();
        bindListener();
        initLocalData();
        remoteData();
    }

    private void initPraiseDrawable() {
        mPraiseDrawable = getResources().getDrawable(
                R.drawable.ic_praise_enable);
        mPraiseDrawable.setBounds(0, 0,
                mPraiseDrawable.getMinimumWidth(),
                mPraiseDrawable.getMinimumHeight());

        mNoPraiseDrawable = getResources().getDrawable(
                R.drawable.ic_praise_disable);
        mNoPraiseDrawable.setBounds(0, 0,
                mNoPraiseDrawable.getMinimumWidth(),
                mNoPraiseDrawable.getMinimumHeight());
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(getResources().getString(R.string.comment));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    /**
     * 初始化变量
     */
    private void initView() {
        // Inflated with no parent; its inner footer_view holds the spinner and message used both
        // for loading and for the no-more-data state.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        mFooterLoading = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        mFooterContent = (TextView) footerView.findViewById(R.id.tv_foot_message);

        mRlEmptyView.setVisibility(View.VISIBLE);
        // Pull gestures are off, so new pages come only from scrolling to the end in
        // mOnScrollListener.
        mPlvContents.setMode(PullToRefreshBase.Mode.DISABLED);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_discuss_reply, 0, 0);
        mTvEmpty.setText("暂无评论");

        // Added as a non-selectable item before setAdapter, so it appears after the last comment.
        mPlvContents.getRefreshableView().addFooterView(footerView, null, false);
        mAdapter = new BaseVHListAdapter<ArticleComment>(getActivity(), mCommentList) {
            @Override
            protected ViewHolder<ArticleComment> newViewHolder(int i) {
                return new CommentHolder();
            }

            @Override
            protected View newView(int i) {
                return mInflater.inflate(R.layout.list_item_comment_detail, null);
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
        mPlvContents.setAdapter(mAdapter);


        mPlvContents.setOnScrollListener(mOnScrollListener);
    }

    @ReceiveEvents(name = "createCommentSuccess")
    private void onReieveCreateReplySucces() {
        // A new comment restarts paging from the first page.
        mIndex = 0;
        startRefresh();
    }

    @ReceiveEvents(name = "catchReplySketch")
    private void onReceiveReplySketech(Object reply) {
        // A null or empty draft restores the gray placeholder; otherwise the draft text is shown
        // in the darker color.
        if (reply == null || TextUtils.isEmpty(reply.toString())) {
            mEtReply.setText("发表回复");
            mEtReply.setTextColor(getResources().getColor(R.color.gray_c7));
        } else {
            mEtReply.setText(reply.toString());
            mEtReply.setTextColor(getResources().getColor(R.color.black_secondary));
        }
    }

    private void startRefresh() {
        // Stamps the refresh label with the current date and time, then fetches the page at
        // mIndex.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteData();
    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        mRlReply.setOnClickListener(this);
        mEtReply.setOnClickListener(this);
        mTvEmpty.setOnClickListener(this);
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header views, so the header count is subtracted to get
                // the adapter index. Only a non-negative index leads to a dialog.
                int itemPosition = position - mPlvContents.getRefreshableView().getHeaderViewsCount();
                final ArticleComment item = mAdapter.getItem(itemPosition);

                if (itemPosition >= 0) {
                    if (AuthProvider.INSTANCE.isVisitor()) {
                        showLoginDialog();
                    } else {
                        // The current user's own comment opens the operation dialog; any other
                        // comment opens a reply dialog with that comment passed along.
                        if (item.getUser().userId == AuthProvider.INSTANCE.getUserId()) {
                            showCommentOperation(item);
                        } else {
                            showReplyDialog(item);
                        }
                    }
                }
            }
        });

    }

    private void showCommentOperation(final ArticleComment articleComment) {
        // Uses the activity's fragment manager, while the reply dialog uses this fragment's child
        // manager; both are shown under CommonReplyDialogFragment.TAG.
        ViewUtil.safeShowDialogFragment(
                getActivity().getSupportFragmentManager(),
                new ViewUtil.IDialogBuilder<CommentOperationDialogFragment>() {
                    @Override
                    public CommentOperationDialogFragment build() {
                        return CommentOperationDialogFragment.newInstance(articleComment);
                    }
                },
                CommonReplyDialogFragment.TAG);
    }

    @ReceiveEvents(name = "delete_comment")
    private void onReceiveDeleteComment(ArticleComment articleComment) {
        // The delete_comment event only opens the confirmation; nothing is sent until the user
        // confirms.
        onRecieveDeleteComment(articleComment);
    }

    private void onRecieveDeleteComment(final ArticleComment articleComment) {
        new MyConfirmDialog(getActivity(),
                getResources().getString(R.string.comment_delete_confirm),
                getResources().getString(R.string.delete),
                new MyConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteComment(articleComment);
                    }
                }).show();
    }

    private void deleteComment(ArticleComment articleComment) {
        final ArticleComment comment = articleComment;
        // On success only the comment count stored with the article is lowered, through
        // updateDbTask(false). On failure the error message is shown.
        postAction(new DeleteCommentAction(comment.getCommentId(),
                        mCommentType),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        new updateDbTask(false).execute();
                    }

                    @Override
                    public void onFail(ErrorType error) {
                        showMessage(error.getMessage());
                    }
                });
    }

    /**
     * 加载本地数据
     */
    private void initLocalData() {
        // A list that already has comments skips the local query.
        if (mCommentList != null && mCommentList.size() > 0) {
            return;
        }

        // Matches cached comments of the current user for this content, this comment type and this
        // app's project id.
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("contentId", mContentId)
                .addEq("contentTypeId", mCommentType)
                .addEq("projectId", Config.APP_ID);

        BasicListLoader<ArticleComment> loader = new BasicListLoader<>(ArticleComment.class, this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader replaces any earlier loader under the same id, so the new selection takes
        // effect. Its results arrive in onUpdate.
        getLoaderManager().restartLoader(COMMENT_LOADER_ID, null, loader);


    }

    /**
     * 远程加载数据
     */
    private void remoteData() {
        showLoading();
        GetCommentListAction getCommentListAction = new GetCommentListAction(
                mContentId,
                mCommentType,
                mIndex,
                SIZE);
        postAction(getCommentListAction, new RequestCallback<ArticleComment>() {
            @Override
            public void onSuccess(ArticleComment commentList) {
                // An empty or missing page after the first steps mIndex back by one. Example:
                // mIndex 3 with an empty reply leaves mIndex at 2, while on page 0 it stays 0.
                if ((commentList == null || commentList.getCommentList() == null || commentList.getCommentList().size() == 0) && mIndex != 0) {
                    --mIndex;
                }
                // totalCount changes only on a non-null response. The comments themselves reach
                // the list through the loader and onUpdate, not through this callback.
                if (commentList != null) {
                    totalCount = commentList.getTotalCount();
                }
                // The refresh indicator, footer spinner and empty-view loader are all ended on
                // success as well as on failure.
                mPlvContents.onRefreshComplete();
                hideFooterLoading();
                hideLoading();
            }

            @Override
            public void onFail(ErrorType error) {
                hideLoading();
                mPlvContents.onRefreshComplete();
                showMessage(error.getMessage());
                hideFooterLoading();

                // The empty view switches to the retry text. onClick compares against this same
                // string to decide whether a tap reloads.
                mTvEmpty.setText(R.string.load_fail_and_retry);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
            }
        });
    }

    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mTvEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    /**
     * 加尾布局
     */
    private void showFooterLoading() {
        mFooterContent.setText(getResources().getString(R.string.mine_pic_loading));
        mFooterLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_party_comment;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored for every view handled below.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_header_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.et_reply:
                showReplyDialog(null);
                break;
            case R.id.tv_empty:
                // Only the failure text makes the empty view retry; a tap on the no-comments text
                // does nothing.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
        }
    }

    private void showReplyDialog(final ArticleComment articleComment) {
        // Visitors get the login prompt instead, and a content id of 0 leaves nothing to reply to.
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
            return;
        }
        if (mContentId == 0)
            return;

        ViewUtil.safeShowDialogFragment(
                getChildFragmentManager(),
                new ViewUtil.IDialogBuilder<PartyWorkReplyDialogFragment>() {
                    @Override
                    public PartyWorkReplyDialogFragment build() {
                        // A null comment comes from the reply box; a comment from a list row is
                        // passed through as the one being replied to.
                        return PartyWorkReplyDialogFragment.newInstance(mContentId, mCommentType, false,articleComment);
                    }
                },
                CommonReplyDialogFragment.TAG);

    }


    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires once scrolling stops with the last position visible. getCount includes header
            // and footer views, so the footer row must be on screen.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                // The next page index is the loaded count divided by SIZE, rounded up. Example: 45
                // comments give 45/20 = 2 plus 1 for the remainder 5, so mIndex is 3, while 40
                // comments give exactly 2.
                mIndex = mAdapter.getCount() / SIZE;
                if (mAdapter.getCount() % SIZE > 0) {
                    ++mIndex;
                }
                // No request is sent once all totalCount comments are in the list.
                if (mCommentList.size() < totalCount) {
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onUpdate(List<ArticleComment> data) {
        // Results that arrive after the view bindings are gone are dropped.
        if (mRlEmptyView == null)
            return;

        if (data != null) {
            // The empty view hides only for a non-empty result. A null result keeps it visible and
            // leaves the old list in the adapter.
            mRlEmptyView.setVisibility(data.size() != 0 ? View.GONE : View.VISIBLE);
            mCommentList = data;
            mAdapter.setData(mCommentList);
            mAdapter.notifyDataSetChanged();
            hideFooter();

        } else {
            mRlEmptyView.setVisibility(View.VISIBLE);
        }
    }


    private void hideFooter() {
        // Deferred by 200 ms on the calling thread's looper, and skipped if the fragment has left
        // its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // When every comment is loaded and at least one exists, the footer stays visible
                // with the no-more-data message and no spinner.
                if (mCommentList.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mFooterLoading.setVisibility(View.GONE);
                    mFooterContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }
                // This is the number of visible rows minus header and footer views. When it equals
                // totalCount, every comment fits on screen and the footer is hidden even after the
                // branch above. Example: first 0, last 11, one header and one footer give 12 - 2 =
                // 10, which hides it for totalCount 10.
                if (mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1
                        - (mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount())
                        == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }

    /**
     * 评论更改操作
     */
    private class updateDbTask extends SafeAsyncTask<Boolean> {
        /**
         * true adds one to the stored comment count, and false removes one but never goes below 0.
         * The delete path creates the task with false.
         */
        boolean addOrDelete;

        public updateDbTask(boolean addOrDelete) {
            this.addOrDelete = addOrDelete;
        }

        @Override
        public Boolean call() throws Exception {

            if (mCommentType == PartyWorkReplyDialogFragment.BEAUTIFUL_HOME_REPLY_TYPE) {

                // Both lookups also filter by the current user and project id. A missing article
                // row leaves the database unchanged.
                ProviderCriteria criteria = new ProviderCriteria("articleId", mContentId);
                criteria.addEq("userId", AuthProvider.INSTANCE.getUserId()).addEq("projectId", Config.APP_ID);

                HomeArticleDetail homeArticleDetail = new Select().from(HomeArticleDetail.class)
                        .where(
                                criteria.getWhereClause(),
                                criteria.getWhereParams()).executeSingle();

                if (homeArticleDetail != null) {
                    // The read count and the save are grouped in one transaction.
                    ActiveAndroid.beginTransaction();
                    int commentCount = homeArticleDetail.getCommentCount();
                    if (addOrDelete) {
                        ++commentCount;
                    } else {
                        // The decrement is clamped, so a count of 0 stays 0.
                        if (commentCount > 0) {
                            --commentCount;
                        }
                    }
                    homeArticleDetail.setCommentCount(commentCount);
                    homeArticleDetail.save();
                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();

                }
            } else {
                // The party branch matches the same content id against meetingId instead of
                // articleId.
                ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
                criteria.addEq("meetingId", mContentId).addEq("projectId", Config.APP_ID);

                PartyArticleDetail partyArticleDetail = new Select().from(PartyArticleDetail.class)
                        .where(
                                criteria.getWhereClause(),
                                criteria.getWhereParams()).executeSingle();

                if (partyArticleDetail != null) {
                    ActiveAndroid.beginTransaction();
                    int commentCount = partyArticleDetail.getCommentCount();
                    if (addOrDelete) {
                        ++commentCount;
                    } else {
                        if (commentCount > 0) {
                            --commentCount;
                        }
                    }
                    partyArticleDetail.setCommentCount(commentCount);
                    partyArticleDetail.save();
                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();
                }

            }

            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // Errors from the query or the save are only logged.
            Ln.e(e);
        }
    }

    /**
     * Fills one list row for a comment. State that must survive a row being reused for another
     * comment is kept in view tags, and populateView checks those tags before redoing work.
     */
    class CommentHolder implements ViewHolder<ArticleComment> {
        @BindView(R.id.iv_user_avatar)
        RoundedImageView mIvUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.tv_create_time)
        TextView mTvCreateTime;
        @BindView(R.id.tv_praise)
        TextView mTvPraise;
        @BindView(R.id.tv_replied)
        TextView mTvReplied;
        @BindView(R.id.tv_replied_user)
        TextView mTvRepliedUser;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_show_all)
        TextView mTvShowAll;
        @BindView(R.id.rl_list_item_comment_detail)
        RelativeLayout mRlListItemCommentDetail;
        @BindView(R.id.iv_is_admin)
        ImageView mIvIsAdmin;

        @Override
        public void onBindView(View convertView) {
            // Assigns the annotated fields from this row view.
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void populateView(int position, final ArticleComment articleComment) {
            if (articleComment != null) {
                ArticleComment.UserInfo user = articleComment.getUser();
                if (user != null) {
                    mTvUserName.setText(user.username);
                    // The avatar tag holds the last requested URL, so rebinding a row to the same
                    // avatar does not load the image again.
                    String avator = Config.convertUserLogo(user.UserLogo);
                    if (!avator.equals(mIvUserAvatar.getTag())) {
                        mIvUserAvatar.setTag(avator);
                        UniversalImageLoaderHelper.showImage(avator, mIvUserAvatar, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
                    }
                } else {
                    // Without user info a recycled row shows no name and the empty avatar.
                    mTvUserName.setText("");
                    mIvUserAvatar.setTag(null);
                    UniversalImageLoaderHelper.showImage(null, mIvUserAvatar, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
                }
                try {
                    // createTime must match yyyy-MM-dd HH:mm:ss. An unparseable value is logged
                    // and leaves the time text as it was.
                    TrainViewUtil.showPastDate(mTvCreateTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(articleComment.getCreateTime()), new Date(), R.color.gray_99);
                } catch (ParseException e) {
                    Ln.e(e);
                    Ln.e("date format is invalid");
                }

                mTvPraise.setText(String.valueOf(articleComment.getDiggCount()));

                // A praised comment shows the red icon and takes no clicks, so this row sends at
                // most one praise per comment.
                if (articleComment.isDigg()) {
                    mTvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
                    mTvPraise.setTextColor(getResources().getColor(R.color.common_red));
                    mTvPraise.setOnClickListener(null);
                } else {
                    mTvPraise.setTextColor(getResources().getColor(R.color.gray_77));
                    mTvPraise.setCompoundDrawables(mNoPraiseDrawable, null, null, null);
                    mTvPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            praiseArticle(mTvPraise, articleComment);
                        }
                    });
                }

                String content = articleComment.getContent();
                // A nonzero target user marks a reply, which is prefixed with that user's name.
                if (articleComment.getToUserId() != 0) {
                    content = "回复" + articleComment.getToUserName() + "： " + content;
                }
                mTvContent.setText(content);

                // The content tag holds the id of the comment this row shows, and the line count
                // is measured again only when that id changes. onCountComplete applies its result
                // only if the row still shows the same id, so a reused row ignores a count meant
                // for its previous comment.
                if (mTvContent.getTag() == null || (Integer) mTvContent.getTag() != articleComment.getCommentId()) {
                    mTvContent.setTag(articleComment.getCommentId());
                    mTvShowAll.setTag(false);
                    final AllReplyVisibleController allReplyVisible = new AllReplyVisibleController(
                            articleComment.getCommentId(),
                            mTvContent,
                            new AllReplyVisibleController.OnCountCallBack() {
                                @Override
                                public void onCountComplete(int id, int lineCount) {

                                    if ((Integer) mTvContent.getTag() == id) {
                                        // Five or more lines collapse to five with an ellipsis and
                                        // show the expand link. Fewer lines clear any limit left
                                        // over from a previous comment.
                                        if (lineCount >= 5) {

                                            mTvContent.setMaxLines(5);
                                            mTvContent.setEllipsize(TextUtils.TruncateAt.END);

                                            mTvShowAll.setVisibility(View.VISIBLE);
                                        } else {
                                            mTvContent.setMaxLines(Integer.MAX_VALUE);
                                            mTvContent.setEllipsize(null);
                                            mTvShowAll.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                    allReplyVisible.execute();
                }


                // Expanding removes the line limit. A later rebind to a different comment measures
                // again and reapplies the limit if needed.
                mTvShowAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvContent.setMaxLines(Integer.MAX_VALUE);
                        mTvShowAll.setVisibility(View.GONE);
                    }
                });

            }


        }

        private void praiseArticle(final TextView tvPraise, final ArticleComment articleComment) {
            // Visitors are sent to the login prompt and no request is made.
            if (AuthProvider.INSTANCE.isVisitor()) {
                showLoginDialog();
                return;
            }
            postAction(new CreatePraiseAction(articleComment.getCommentId(), 0), new RequestCallback<PraiseResult>() {
                @Override
                public void onSuccess(PraiseResult praiseResult) {

                    // A nonzero code is treated as a refusal: its message is shown and nothing
                    // changes locally.
                    if (praiseResult.getCode() != 0) {
                        showMessage(praiseResult.getMessage());
                    } else {
                        // The model and the view are updated locally, so the praised state
                        // survives this row being rebound without a reload. The view is only
                        // touched while the row still shows this comment.
                        articleComment.setDiggCount(articleComment.getDiggCount() + 1);
                        articleComment.setIsDigg(true);
                        if (mTvContent.getTag() != null && (Integer) mTvContent.getTag() == articleComment.getCommentId()) {
                            tvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
                            tvPraise.setTextColor(getResources().getColor(R.color.common_red));
                            tvPraise.setText(String.valueOf(articleComment.getDiggCount()));
                            tvPraise.setOnClickListener(null);
                        }
                    }
                }

                @Override
                public void onFail(ErrorType error) {
                    showMessage(error.getMessage());
                }
            });
        }
    }

    /**
     * Reports a TextView's line count to a callback together with a comment id. The background
     * step does no work, so the count is read later in onPostExecute on the main thread instead of
     * at once in populateView.
     */
    private static class AllReplyVisibleController extends AsyncTask<Integer, Integer, Integer> {
        private int replyId;
        private TextView contentTv;
        private OnCountCallBack callBack;

        public AllReplyVisibleController(int replyId, TextView contentTV, OnCountCallBack onCountCallBack) {
            this.replyId = replyId;
            this.callBack = onCountCallBack;
            this.contentTv = contentTV;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        public void start() {
            execute(0);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // replyId is passed back so the callback can check that the TextView still shows the
            // same comment.
            callBack.onCountComplete(replyId, contentTv.getLineCount());
        }

        public interface OnCountCallBack {
            void onCountComplete(int replyId, int lineCount);
        }
    }

}
