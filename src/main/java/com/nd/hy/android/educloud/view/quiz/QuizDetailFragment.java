/*
 * Shows one discussion post with its pageable replies, and lets the user like, reply to, edit or
 * delete the post or a reply. The post's header view is filled once from the QuizInfo in the
 * launching Intent. Replies reach mReplyList in two ways: from a local list loader through
 * onUpdate, and from GetReplyListAction, whose callback only updates totalCount and the footer and
 * empty states. Event-bus handlers react to edits, new replies and deletions from the dialogs this
 * fragment opens. SafeAsyncTask subclasses then copy like, reply-count and edit changes into the
 * ActiveAndroid tables behind other lists.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.CreatePraiseAction;
import com.nd.hy.android.educloud.action.DeleteDiscussAction;
import com.nd.hy.android.educloud.action.DeleteReplyAction;
import com.nd.hy.android.educloud.action.GetReplyListAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.IsManagerCache;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.Course;
import com.nd.hy.android.educloud.model.ImageInfo;
import com.nd.hy.android.educloud.model.MyDiscussionItem;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.model.QuizInfo;
import com.nd.hy.android.educloud.model.QuizReply;
import com.nd.hy.android.educloud.model.ReplySketch;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.TrainViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.login.LoginLoadingDialogFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.CommonOperationDialogFragment;
import com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.CenteredImageSpan;
import com.nd.hy.android.educloud.view.widget.MTextView;
import com.nd.hy.android.educloud.view.widget.NoScrollGridView;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.nd.hy.android.commons.util.SafeAsyncTask;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own refresh listener, as the listener for the loader, which delivers reply lists to
 * onUpdate, and as the click handler for the header buttons and the reply bar.
 */
public class QuizDetailFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, IUpdateListener<List<QuizReply>>,
        View.OnClickListener {


    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.plv_contents)
    PullToRefreshListView mPlvContents;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.rl_reply)
    RelativeLayout mRlReply;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.plv_contents_container)
    LinearLayout mPlvContentsContainer;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mVgEmptyContainer;
    @BindView(R.id.et_reply)
    TextView mEtReply;


    RoundedImageView mRivPhoto;
    TextView mTvUsername;
    TextView mTvCourse;
    TextView mTvTitle;
    TextView mTvContent;
    TextView mTvDate;
    TextView mTvCommentsCount;
    TextView mtvPraiseNum;

    MTextView mTvPraiser;
    ImageView mIvAuthIsAdmin;
    ImageView mIvShowPraiser;
    RelativeLayout mRlPraiser;
    View mVCoursedivider;

    NoScrollGridView mGridView;
    ImageGridViewAdapter mImageGridViewAdapter;

    private Drawable mPraiseDrawable;
    private Drawable mNoPraiseDrawable;
    private Drawable mQuizPraiseDrawable;
    private Drawable mNoQuizPraiseDrawable;

    private BaseVHListAdapter<QuizReply> mAdapter;
    /**
     * Set from the Intent; together with IsManagerCache.isManager() it decides whether the reply
     * bar is shown and whether tapping someone else's reply opens the reply dialog.
     */
    private boolean isOpenReply;

    /**
     * Fragment-manager tag under which the loading dialog is shown during a post delete, so
     * hideDeleteLoading can find the same instance again.
     */
    private static final String LOGIN_LOADING_DIALOG_FRAGMENT = "deleteDialogFragment";
    /**
     * Id for the loader started in initLocalData; restartLoader replaces any earlier loader that
     * has this id.
     */
    private static final int QUIZ_DETAIL_LOADER_ID = genLoaderId();
    /**
     * Page size sent to GetReplyListAction, also used to work out the next page index from the
     * adapter count.
     */
    private static final int SIZE = 20;
    /**
     * Byte budget for the one-line liker summary built in getraisetext, counted in GBK bytes.
     */
    private static final int SIZELINE = 36;
    /**
     * Zero-based page index passed with the next reply request; reset to 0 by refresh events and
     * moved forward or back by the scroll listener and remoteData.
     */
    private int mIndex = 0;
    /**
     * Reply total reported by the server; compared with mReplyList.size() to decide whether more
     * pages exist and whether to show the end-of-list footer.
     */
    private int totalCount;

    private ListView listView;

    private QuizInfo mQuizInfo;
    private List<QuizReply> mReplyList = new ArrayList<>();
    /**
     * Short, byte-limited liker text, rebuilt by getraisetext on each call.
     */
    StringBuffer mSbprasiser = new StringBuffer();
    /**
     * Full liker text with every entry of the digg user list, shown when the list is expanded.
     */
    StringBuffer mSbAllprasiser = new StringBuffer();

    List<String> user = new ArrayList<>();
    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;
    private ViewGroup vglistViewFooterNoReply;
    /**
     * Stays false while a reply request is in flight, so showNoReply does not add the empty-state
     * footer just because the local loader reported nothing before the server answered.
     */
    private boolean hasRemoteFinished; //远程数据获取结束的标记
    String mCourseName = "";

    public static QuizDetailFragment newInstance() {
        return new QuizDetailFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pan mode makes the window shift instead of resizing when the soft keyboard opens for the
        // reply bar.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The post comes from the Intent extra "quizInfo"; every later step except initHeader and
        // initPraiseDrawable needs it to be non-null.
        mQuizInfo = (QuizInfo) getActivity().getIntent().getSerializableExtra("quizInfo");
        isOpenReply = getActivity().getIntent().getBooleanExtra("isOpenReply", false);
        // The header title and back button are bound before the null check, so a missing post
        // still gives a page the user can leave.
        initHeader();
        initPraiseDrawable();
        if (mQuizInfo == null) {
            mTvEmpty.setText(R.string.article_not_exist);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
            return;
        }
        if (isOpenReply || IsManagerCache.isManager()) {
            mRlReply.setVisibility(View.VISIBLE);
        }
        // The list, the footer views and the header view must exist before remoteData, whose
        // callbacks show and hide the footer and update the comment count.
        bindListView();
        remoteData();
        initLocalData();
        bindListener();

        AnalyticsAgent.onEvent(getActivity(), "DISCUSS", "DETIAL");
    }


    /**
     * Bounds must be set on each drawable because setCompoundDrawables, used for the like
     * counters, draws with the drawable's existing bounds and does not size it.
     */
    private void initPraiseDrawable() {
        mPraiseDrawable = getResources().getDrawable(R.drawable.ic_praise_enable);
        mPraiseDrawable.setBounds(0, 0, mPraiseDrawable.getMinimumWidth(), mPraiseDrawable.getMinimumHeight());
        mNoPraiseDrawable = getResources().getDrawable(R.drawable.ic_praise_disable);
        mNoPraiseDrawable.setBounds(0, 0, mNoPraiseDrawable.getMinimumWidth(), mNoPraiseDrawable.getMinimumHeight());

        mNoQuizPraiseDrawable = getResources().getDrawable(R.drawable.btn_like_pressed);
        mNoQuizPraiseDrawable.setBounds(0, 0, mNoQuizPraiseDrawable.getMinimumWidth(), mNoQuizPraiseDrawable.getMinimumHeight());
        mQuizPraiseDrawable = getResources().getDrawable(R.drawable.btn_like_check);
        mQuizPraiseDrawable.setBounds(0, 0, mQuizPraiseDrawable.getMinimumWidth(), mQuizPraiseDrawable.getMinimumHeight());
    }

    /**
     * The right-hand "more" button is bound only when the post's author id equals the signed-in
     * user id, so only the author can reach the edit and delete menu.
     */
    private void initHeader() {

        mSimpleHeader.setCenterText(getResources().getString(R.string.quiz_detail));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);

        if (mQuizInfo != null) {
            if (mQuizInfo.getUser().userId == AuthProvider.INSTANCE.getUserId()) {
                mSimpleHeader.bindRightView(R.drawable.ic_more, null, this);
            }
        }
    }

    /**
     * Builds the reply list: a load-more footer, an adapter over mReplyList, the scroll listener
     * for paging, and the post header view as the first list header.
     */
    private void bindListView() {

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footer.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) footer.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) footer.findViewById(R.id.tv_foot_message);
        // The footer is added with isSelectable false, so taps on it are not passed to the item
        // click listener.
        mPlvContents.getRefreshableView().addFooterView(footer, null, false);

        mVgEmptyContainer.setVisibility(View.GONE);
        // Pull-to-refresh gestures are turned off here; more data is loaded only through the
        // scroll listener and refresh events.
        mPlvContents.setMode(PullToRefreshBase.Mode.DISABLED);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_discuss_reply, 0, 0);
        mTvEmpty.setText("暂无回复");
        // The adapter wraps the same mReplyList instance that onUpdate and deleteReply change in
        // place, so notifyDataSetChanged is enough to redraw.
        mAdapter = new BaseVHListAdapter<QuizReply>(getActivity(), mReplyList) {

            @Override
            protected View newView(int position) {
                return mInflater.inflate(R.layout.list_item_comment_detail, null);
            }

            @Override
            protected ViewHolder<QuizReply> newViewHolder(int position) {
                return new ReplyHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };

        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setOnScrollListener(mOnScrollListener);
        listView = mPlvContents.getRefreshableView();

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_quiz_detail_head, null);
        // Inflated once and added to or removed from the list footers by showNoReply and onUpdate.
        vglistViewFooterNoReply = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_quiz_detail_footer_no_reply, null);

        initHeaderView(headerView);
        listView.addHeaderView(headerView);
    }

    /**
     * Looks up every header widget and then fills them; setHeaderData relies on these fields, so
     * the lookups must come first.
     */
    private void initHeaderView(View headerView) {

        mRivPhoto = (RoundedImageView) headerView.findViewById(R.id.iv_user_avatar);
        mTvUsername = (TextView) headerView.findViewById(R.id.tv_user_name);
        mTvCourse = (TextView) headerView.findViewById(R.id.tv_course_name);
        mVCoursedivider = headerView.findViewById(R.id.divider);
        mTvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        mTvContent = (TextView) headerView.findViewById(R.id.tv_content);
        mTvDate = (TextView) headerView.findViewById(R.id.tv_create_time);
        mTvCommentsCount = (TextView) headerView.findViewById(R.id.tv_comments_count);
        mtvPraiseNum = (TextView) headerView.findViewById(R.id.tv_praise_num);
        mRlPraiser = (RelativeLayout) headerView.findViewById(R.id.rl_praiser);
        mTvPraiser = (MTextView) headerView.findViewById(R.id.tv_praiser);
        mIvShowPraiser = (ImageView) headerView.findViewById(R.id.iv_show_praiser);
        mIvAuthIsAdmin = (ImageView) headerView.findViewById(R.id.iv_is_admin);
        mTvPraiser.setTextColor(getResources().getColor(R.color.gray_77));
        mGridView = (NoScrollGridView) headerView.findViewById(R.id.gv_grid);
        initGridImage();
        setHeaderData();
    }

    /**
     * Shows the post's images in a grid; tapping one opens the large-image screen with every image
     * URL and the tapped position as the start index.
     */
    private void initGridImage() {

        final List<ImageInfo> imageInfos = mQuizInfo.getImgStores();
        mGridView.setVisibility(View.VISIBLE);
        mImageGridViewAdapter = new ImageGridViewAdapter(getContext(), imageInfos);

        mGridView.setAdapter(mImageGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FastClickUtils.isFastDoubleClick drops a second tap that comes too soon, so the
                // viewer is not started twice.
                if (FastClickUtils.isFastDoubleClick()) return;
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < imageInfos.size(); i++) {
                    urls.add(imageInfos.get(i).getUrl());
                }
                Bundle bd = new Bundle();
                bd.putInt("curr_index", position);
                bd.putStringArrayList("image_urls", urls);
                ContainerActivity.start(QuizDetailFragment.this.getContext(), MenuFragmentTag.PartyLargeImageFragment, bd);
            }
        });
    }


    /**
     * 初始化点赞人相关数据
     *
     * @param quizInfo
     * @param isAfterPraise
     */
    private void initRlPraiseUsers(final QuizInfo quizInfo, boolean isAfterPraise) {

        mRlPraiser.setVisibility(quizInfo.getDiggCount() == 0 ? View.GONE : View.VISIBLE);

        if (mQuizInfo.getDiggCount() > 0) {

            // getraisetext must run before either text is shown, because it refills both liker
            // buffers from the current digg user list.
            boolean getraisetext = getraisetext(quizInfo.getDiggUser());
            if (isAfterPraise && mTvPraiser.getLineCount() > 1 && mRlPraiser.getVisibility() == View.VISIBLE && mIvShowPraiser.getVisibility() == View.GONE) {
                mTvPraiser.setMText(mSbAllprasiser);
                mTvPraiser.invalidate();
                return;
            } else {
                if (getraisetext) {
                    mIvShowPraiser.setVisibility(View.GONE);
                    mTvPraiser.setMText(mSbAllprasiser);
                    mTvPraiser.invalidate();
                } else {
                    mTvPraiser.setMText(mSbprasiser);
                    mTvPraiser.setMaxLines(1);
                    mTvPraiser.invalidate();
                    mIvShowPraiser.setVisibility(View.VISIBLE);
                }
            }
        }
        // The arrow switches to the full text with no line limit and no ellipsis, then hides
        // itself.
        mIvShowPraiser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvPraiser.setMText(mSbAllprasiser);
                mTvPraiser.invalidate();
                mTvPraiser.setMaxLines(Integer.MAX_VALUE);
                mTvPraiser.setEllipsize(null);
                mIvShowPraiser.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills both liker buffers and returns true only if every non-blank name fit within SIZELINE
     * bytes. Example with ten 5-byte ASCII names: the totals run 5, 12, 19, 26, 33 after five
     * names, and the sixth makes 38, which is more than 36, so the loop stops with count 5.
     * Because 5 + 0 < 10, the short text gets the longer suffix and the method returns false.
     */
    private boolean getraisetext(List<String> users) {

        mSbprasiser.setLength(0);
        mSbAllprasiser.setLength(0);
        boolean isAllUser = false;// 是否是全部显示

        if (users != null && users.size() > 0) {

            int size = 0;
            int count = 0;
            int blankCount = 0;

            for (String user : users) {
                // 首先确定字符串是不是为空，为空不作处理
                if (StringUtil.isBlank(user)) {
                    blankCount++;
                    continue;
                }

                try {
                    // GBK encodes each CJK character in 2 bytes and each ASCII character in 1, so
                    // the budget roughly tracks display width; if GBK is unavailable, the platform
                    // default charset is used.
                    size += user.getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                    size += user.getBytes().length;
                }

                // The limit is checked after adding the name's bytes but before adding it to the
                // text, so the name that overflows the budget is left out.
                if (size > SIZELINE) {
                    break;
                }

                if (count != 0) {
                    mSbprasiser.append("、");
                    // The 2 bytes counted for the separator are added after it is written, so they
                    // count toward the next name's check.
                    size += 2;
                }
                mSbprasiser.append(user);
                count++;
            }

            // The full text does not skip blank names, so a blank entry still produces a separator
            // here.
            int count1 = 0;
            for (String user : users) {
                if (count1 != 0) {
                    mSbAllprasiser.append("、");
                }
                mSbAllprasiser.append(user);
                count1++;
            }

            // If fewer names were placed or skipped than the list holds, the loop stopped early,
            // and the short text gets a different suffix from the full one.
            if (count + blankCount < users.size()) {
                mSbprasiser.append(" 等人点赞");
                mSbAllprasiser.append(" 点赞");
                isAllUser = false;
            } else {
                mSbprasiser.append(" 点赞");
                mSbAllprasiser.append(" 点赞");
                isAllUser = true;
            }

        }

        return isAllUser;
    }

    /**
     * Fills every header widget from mQuizInfo: admin badge, likers, like count and button,
     * avatar, name, time, reply count, title, body and course.
     */
    private void setHeaderData() {

        if (mQuizInfo == null) {
            return;
        }

        mIvAuthIsAdmin.setVisibility(mQuizInfo.getUser().isManager ? View.VISIBLE : View.GONE);
        //点赞人
        initRlPraiseUsers(mQuizInfo, false);
        //点赞数
        mtvPraiseNum.setText(String.format(getContext().getString(R.string.praise_num), mQuizInfo.getDiggCount()));
        // Once the user has liked the post, the like button is drawn in the liked style and loses
        // its listener, so it cannot be liked twice from this screen.
        if (mQuizInfo.isDigg()) {
            mtvPraiseNum.setCompoundDrawables(mQuizPraiseDrawable, null, null, null);
            mtvPraiseNum.setTextColor(getResources().getColor(R.color.common_red));
            mtvPraiseNum.setOnClickListener(null);
            mtvPraiseNum.setBackgroundResource(R.drawable.bg_praise_select_theme);
        } else {
            mtvPraiseNum.setBackgroundResource(R.drawable.bg_praise_theme);
            mtvPraiseNum.setTextColor(getResources().getColor(R.color.gray_77));
            mtvPraiseNum.setCompoundDrawables(mNoQuizPraiseDrawable, null, null, null);
            mtvPraiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsAgent.onEvent(getActivity(), "DISCUSS", "DETAIL_PRAISE");
                    praiseArticle(mtvPraiseNum, null, mQuizInfo);
                }
            });
        }
        //用户头像
        if (mQuizInfo.getUser().picUrl != null) {
            String url = Config.convertUserLogo(mQuizInfo.getUser().picUrl);
            // The URL is stored as the view's tag, so redrawing with the same avatar skips a
            // second image load.
            if (!url.equals(mRivPhoto.getTag())) {
                mRivPhoto.setTag(url);
                UniversalImageLoaderHelper.showImage(url, mRivPhoto, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
            }
        }
        //用户名
        final QuizInfo.UserInfo userInfo = mQuizInfo.getUser();
        String userNameStr = !TextUtils.isEmpty(userInfo.realName) ? userInfo.realName : userInfo.username;
        try {
            // Names longer than 12 are cut by StringUtil.getLimitLengthString and the "..."
            // argument is passed to it; if that call throws, the stack trace is printed and the
            // name view keeps its old text.
            mTvUsername.setText(StringUtil.getLimitLengthString(userNameStr, 12, "..."));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        //发表时间
        try {
            // The server time is parsed as "yyyy-MM-dd HH:mm:ss" and turned into a relative time
            // by TrainViewUtil.showPastDate; if parsing or formatting fails,
            // getCreateTimeForNative is shown instead.
            TrainViewUtil.showPastDate(mTvDate, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mQuizInfo.getCreateTime()), new Date(), R.color.gray_99);
            // Setting the text again as a plain String drops any spans the helper attached and
            // keeps only the characters.
            mTvDate.setText(mTvDate.getText().toString());
        } catch (Exception e) {
            mTvDate.setText(mQuizInfo.getCreateTimeForNative());
        }
        //回复数
        String strReplyCount = String.format(getContext().getString(R.string.comments_num), mQuizInfo.getReplyCount());
        mTvCommentsCount.setText(strReplyCount);
        //标题
        String title = mQuizInfo.getTitle();
        // A post without a title shows its content in the title slot.
        if (TextUtils.isEmpty(title)) {
            title = mQuizInfo.getContent();
        }
        if (!mQuizInfo.isStick()) {
            mTvTitle.setText(title);
        } else {
            // For a pinned post, the placeholder character at index 0 is covered by the pin icon
            // span, and the space after it separates the icon from the title text.
            SpannableStringBuilder builder = new SpannableStringBuilder("s " + title);
            CenteredImageSpan span = new CenteredImageSpan(getActivity(), R.drawable.ic_stick);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(builder);
        }
        //描述
        if (!TextUtils.isEmpty(mQuizInfo.getTitle())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mQuizInfo.getContent());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        //课程信息
        ProviderCriteria courseCriteria = new ProviderCriteria("courseId", mQuizInfo.getCourseId());
        // The course title is looked up in the local Course table first, and the title carried in
        // the post is used only when no row matches the course id.
        Course course = new Select().from(Course.class).where(courseCriteria.getWhereClause(), courseCriteria.getWhereParams()).executeSingle();
        String courseName;
        if (course != null) {
            courseName = course.getTitle();
        } else {
            courseName = mQuizInfo.getCourseTitle();
        }
        // An empty course name hides the course line and its divider, although the formatted text
        // is still set on the hidden view.
        mTvCourse.setVisibility(TextUtils.isEmpty(courseName) ? View.GONE : View.VISIBLE);
        mVCoursedivider.setVisibility(TextUtils.isEmpty(courseName) ? View.GONE : View.VISIBLE);
        String strCourseDetail = String.format(getContext().getString(R.string.from_which_course), courseName);
        mTvCourse.setText(strCourseDetail);

    }

    /**
     * Tapping the reply bar or the fake input opens a reply to the post; tapping a reply row opens
     * actions for the user's own reply, or a reply dialog for someone else's when replying is
     * allowed.
     */
    private void bindListener() {
        mRlReply.setOnClickListener(this);
        mEtReply.setOnClickListener(this);
        mPlvContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 belong to list headers, so the tapped position minus 2 is the
                // index into mReplyList; for example, position 2 maps to the first reply.
                int positionNew = position - 2;
                if (positionNew < 0) {
                    return;
                }
                // Visitors get the login dialog instead of any reply action.
                if (AuthProvider.INSTANCE.isVisitor()) {
                    showLoginDialog();
                    return;
                }
                QuizReply reply = mReplyList.get(positionNew);
                if (reply.getUser().userId == AuthProvider.INSTANCE.getUserId()) {
                    showReplyOperation(reply);
                } else {
                    if (isOpenReply || IsManagerCache.isManager()) {
                        showReplyDialog(reply);
                    }
                }
            }
        });
    }

    /**
     * Loads the next page when scrolling stops with the last list position visible and fewer
     * replies are held than the server total.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

                // The next page index comes from the rows already shown: 40 rows give 40 / 20 = 2,
                // and 45 rows give 2 plus 1 for the remainder, which is 3.
                mIndex = mAdapter.getCount() / SIZE;

                if (mAdapter.getCount() % SIZE > 0) {
                    mIndex++;
                }

                if (mReplyList.size() < totalCount) {
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };


    /**
     * Starts a loader over the stored replies for this user, post and app, unless replies are
     * already held. Its results reach onUpdate, which is how rows enter mReplyList.
     */
    private void initLocalData() {

        if (mReplyList != null && mReplyList.size() > 0) {
            return;
        }
        final ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("quizId", mQuizInfo.getQuizId())
                .addEq("projectId", Config.APP_ID);
        final BasicListLoader<QuizReply> loader = new BasicListLoader<>(QuizReply.class, QuizDetailFragment.this);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(QUIZ_DETAIL_LOADER_ID, null, loader);
    }

    /**
     * Asks the server for page mIndex of SIZE replies. The callback does not add rows to
     * mReplyList; it updates totalCount, the comment count, the empty-state footer and the loading
     * indicators.
     */
    private void remoteData() {

        hasRemoteFinished = false;
        showLoading();

        postAction(new GetReplyListAction(mQuizInfo.getQuizId(), mIndex, SIZE), new RequestCallback<QuizReply>() {

                    @Override
                    public void onSuccess(QuizReply data) {

                        hasRemoteFinished = true;
                        //本页没有数据时回退页码，使列表能继续加载
                        if ((data == null || data.getReplyList() == null || data.getReplyList().size() == 0) && mIndex != 0) {
                            mIndex--;
                        }
                        //更新回复总数
                        if (data != null) {
                            totalCount = data.getTotalCount();
                            String strReplyCount = String.format(getContext().getString(R.string.comments_num), totalCount);
                            mTvCommentsCount.setText(strReplyCount);

                            // A reply list that is null or a total of zero is treated as "no
                            // replies", even if the loader later delivers rows.
                            if (data.getReplyList() == null || totalCount == 0) {
                                showNoReply();
                            }
                        } else {
                            showNoReply();
                        }

                        mPlvContents.onRefreshComplete();
                        hideFooterLoading();
                        hideLoading();
                        hideFooterNoDelay();

                    }

                    @Override
                    public void onFail(ErrorType error) {

                        hasRemoteFinished = true;
                        hideLoading();
                        mPlvContents.onRefreshComplete();
                        showMessage(error.getMessage());
                        hideFooterLoading();
                    }
                }
        );
    }

    /**
     * Switches the empty view between its spinner and its message; the two methods are always
     * called in pairs around a request.
     */
    private void showLoading() {
        mTvEmpty.setVisibility(View.GONE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mTvEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    /**
     * Turns the list footer into a loading row with a spinner.
     */
    private void showFooterLoading() {
        mFootContent.setText(getResources().getString(R.string.mine_pic_loading));
        mLoading.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Sets the pull-to-refresh "last updated" label to the current date and time, then reloads
     * page mIndex from the server. Callers reset mIndex to 0 first when the whole list should
     * start over.
     */
    private void startRefresh() {

        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);

        remoteData();
    }

    /**
     * Called with each loader result. It replaces the list contents, sets the post's reply count
     * to the number of rows, redraws the list and schedules the footer check.
     */
    @Override
    public void onUpdate(List<QuizReply> datas) {

        // This view is null once the fragment's views are gone, and the code below would otherwise
        // touch detached widgets.
        if (mVgEmptyContainer == null) {
            //视图已销毁时不处理
            return;
        }
        if (datas != null) {
            mReplyList.clear();
            mReplyList.addAll(datas);
            mQuizInfo.setReplyCount(mReplyList.size());
            mAdapter.setData(mReplyList);
            mAdapter.notifyDataSetChanged();
            hideFooter();
            if (datas.size() == 0) {
                showNoReply();
            } else {
                // Removing a footer that is not attached has no effect, so this is done whenever
                // rows exist.
                listView.removeFooterView(vglistViewFooterNoReply);
            }
        } else {
            showNoReply();
        }
    }

    /**
     * Removes the footer before adding it, so repeated calls never attach the empty-state footer
     * twice.
     */
    private void showNoReply() {
        if (hasRemoteFinished) {
            listView.removeFooterView(vglistViewFooterNoReply);
            listView.addFooterView(vglistViewFooterNoReply, null, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, showNoReply is allowed to show the empty footer even if a request is
        // still open.
        hasRemoteFinished = true;
    }

    /**
     * Shows the "no more data" footer when every reply is loaded and at least one exists. It then
     * hides the footer if the rows on screen, minus header and footer views, equal totalCount,
     * which means the whole list fits without scrolling.
     */
    private void hideFooterNoDelay() {

        if (getActivity() == null || mPlvContents == null) {
            return;
        }

        if (mReplyList != null && mReplyList.size() == totalCount && totalCount != 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mFootContent.setText(getResources().getString(R.string.no_more_data));
        }

        // Example: first visible position 0 and last 5 give 6 rows; with 3 header and footer views
        // that leaves 3 replies, so a totalCount of 3 hides the footer.
        if (mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1 - (
                mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount()) == totalCount) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same footer logic as hideFooterNoDelay, but 200 ms later, so the visible positions
     * are read after the list has had time to lay out the rows just set in onUpdate.
     */
    private void hideFooter() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The fragment may have been detached during the delay; without an activity,
                // getResources would fail.
                if (getActivity() == null) {
                    return;
                }

                if (mReplyList.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                }

                if (mPlvContents.getRefreshableView().getLastVisiblePosition() - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1 - (
                        mPlvContents.getRefreshableView().getHeaderViewsCount() + mPlvContents.getRefreshableView().getFooterViewsCount()) == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);

    }


    @ReceiveEvents(name = "catchReplySketch")
    private void onReceiveReplySketech(Object replySketech) {
        if (replySketech == null || TextUtils.isEmpty(replySketech.toString())) {
            mEtReply.setText("发表回复");
            mEtReply.setTextColor(getResources().getColor(R.color.gray_c7));
        } else {
            mEtReply.setText(replySketech.toString());
            mEtReply.setTextColor(getResources().getColor(R.color.black_secondary));
        }

    }

    @ReceiveEvents(name = "deleteDiscuss")
    private void onReceiveDeleteDiscuss() {
        onRecieveDeleteDiscuss();
    }

    @ReceiveEvents(name = "deleteReply")
    private void onReceiveDeletedReply(QuizReply reply) {
        onRecieveDeleteReply(reply);
    }

    @ReceiveEvents(name = "editDisCussSuccess")
    private void onReieveEditInfoSucces(Object obj) {
        EventBus.clearStickyEvents("editDisCussSuccess");
        mQuizInfo.setContent(obj.toString());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The edit time replaces createTime, so the header shows the post as just updated and
        // EditDiscussionDbTask stores this time as the item's update time.
        mQuizInfo.setCreateTime(dateFormat.format(new Date()));
        //发表时间
        try {
            TrainViewUtil.showPastDate(mTvDate, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mQuizInfo.getCreateTime()), new Date(), R.color.gray_99);
        } catch (Exception e) {
            mTvDate.setText(mQuizInfo.getCreateTimeForNative());
        }
        //标题
        String title = mQuizInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = mQuizInfo.getContent();
        }
        if (!mQuizInfo.isStick()) {
            mTvTitle.setText(title);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("s " + title);
            CenteredImageSpan span = new CenteredImageSpan(getActivity(), R.drawable.ic_stick);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(builder);
        }
        //描述
        if (!TextUtils.isEmpty(mQuizInfo.getTitle())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mQuizInfo.getContent());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        new EditDiscussionDbTask(mQuizInfo).execute();
    }

    @ReceiveEvents(name = "editDisCussSuccessNew")
    private void onReieveEditInfoSuccesNew(QuizInfo quizInfo) {
        EventBus.clearStickyEvents("editDisCussSuccessNew");
        mQuizInfo.setContent(quizInfo.getContent());
        mQuizInfo.setTitle(quizInfo.getTitle());
        mQuizInfo.setImgStores(quizInfo.getImgStores());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mQuizInfo.setCreateTime(dateFormat.format(new Date()));
        //发表时间
        try {
            TrainViewUtil.showPastDate(mTvDate, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mQuizInfo.getCreateTime()), new Date(), R.color.gray_99);
        } catch (Exception e) {
            mTvDate.setText(mQuizInfo.getCreateTimeForNative());
        }
        //标题
        String title = mQuizInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = mQuizInfo.getContent();
        }
        if (!mQuizInfo.isStick()) {
            mTvTitle.setText(title);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("s " + title);
            CenteredImageSpan span = new CenteredImageSpan(getActivity(), R.drawable.ic_stick);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(builder);
        }
        //描述
        if (!TextUtils.isEmpty(mQuizInfo.getTitle())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mQuizInfo.getContent());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        mGridView.setVisibility(View.VISIBLE);
        mImageGridViewAdapter.onUpdate(mQuizInfo.getImgStores());

        mAdapter.notifyDataSetChanged();
        new EditDiscussionDbTask(mQuizInfo).execute();
    }

    @ReceiveEvents(name = "editReplySuccess")
    private void onReieveEditReplySucces() {
        // A changed or new reply can shift pages, so the list starts again from page 0.
        mIndex = 0;
        startRefresh();
    }

    @ReceiveEvents(name = "createReplySuccess")
    private void onReieveCreateReplySucces() {
        mIndex = 0;
        startRefresh();
    }

    private void onRecieveDeleteDiscuss() {
        // Asks for confirmation before calling delete; nothing is sent if the dialog is dismissed.
        new MyConfirmDialog(getActivity(), getResources().getString(R.string.quiz_delete_confirm), getResources().getString(R.string.delete), new MyConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                delete();
            }
        }).show();
    }

    /**
     * Deletes the post on the server. On success it deletes the matching local MyDiscussionItem
     * rows in one transaction, posts the sticky "myDiscussNotify" event, and closes the screen
     * after 500 ms.
     */
    private void delete() {
        showDeleteLoading();
        //删除服务端
        postAction(new DeleteDiscussAction(mQuizInfo.getQuizId()), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    //删除本地数据库数据
                    ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
                    criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
                    criteria.addEq("discussionId", mQuizInfo.getQuizId());
                    List<MyDiscussionItem> discussionItems = new Select().from(MyDiscussionItem.class).where(criteria.getWhereClause(), criteria.getWhereParams()).execute();
                    if (discussionItems != null && discussionItems.size() > 0) {
                        ActiveAndroid.beginTransaction();
                        for (MyDiscussionItem myDiscussionItem : discussionItems) {
                            myDiscussionItem.delete();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                        ActiveAndroid.endTransaction();
                    }
                    EventBus.postEventSticky("myDiscussNotify");
                } catch (Exception e) {
                    Ln.e(e);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached during the 500 ms wait; without an
                        // activity, going back would fail.
                        if (getActivity() == null)
                            return;
                        hideDeleteLoading();
                        getActivity().onBackPressed();
                    }
                }, 500);
            }

            @Override
            public void onFail(RequestCallback.ErrorType error) {
                hideDeleteLoading();
                showMessage(error.getMessage());
            }
        });

    }

    /**
     * Reuses a loading dialog already registered under the tag, and the isAdded check keeps the
     * same dialog from being shown twice.
     */
    private void showDeleteLoading() {
        FragmentManager fm = getFragmentManager();
        LoginLoadingDialogFragment lf = (LoginLoadingDialogFragment) fm.findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        if (lf == null) {
            lf = LoginLoadingDialogFragment.newInstance();
        }

        if (lf != null && !lf.isAdded()) {
            lf.show(fm, LOGIN_LOADING_DIALOG_FRAGMENT);
        }

    }

    private void hideDeleteLoading() {
        FragmentManager fm = getFragmentManager();
        LoginLoadingDialogFragment lf = (LoginLoadingDialogFragment) fm.findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        // A new instance here is never added, so isAdded is false and nothing is dismissed when no
        // dialog was found.
        if (lf == null) {
            lf = LoginLoadingDialogFragment.newInstance();
        }
        if (lf.isAdded()) {
            lf.dismiss();
        }
    }


    private void onRecieveDeleteReply(QuizReply reply) {
        final QuizReply tReply = reply;
        new MyConfirmDialog(getActivity(), getResources().getString(R.string.reply_delete_confirm),
                getResources().getString(R.string.delete), new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteReply(tReply);
            }
        }).show();
    }

    /**
     * Deletes one reply on the server; on failure only the server message is shown, and the list
     * and tables are left as they were.
     */
    private void deleteReply(final QuizReply reply) {

        //删除服务端
        postAction(new DeleteReplyAction(reply.getReplyId()), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // After the server deletes the reply, the list, the cache and the counts follow.
                totalCount--;
                mReplyList.remove(reply);
                mAdapter.notifyDataSetChanged();
                mTvCommentsCount.setText(String.format(getContext().getString(R.string.comments_num), totalCount));
                // updateReplyTask uses mQuizInfo's in-memory reply count, which onUpdate set from
                // the list size, to write the stored post's count minus one.
                new updateReplyTask(mQuizInfo).execute();
                new updateDiscussionReplyTask(mQuizInfo, false).execute();
                // Removes the reply's own local row, so the loader does not return it on the next
                // load.
                reply.delete();
            }

            @Override
            public void onFail(RequestCallback.ErrorType error) {
                showMessage(error.getMessage());
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Double taps within FastClickUtils' window are dropped for all three buttons.
        if (FastClickUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_header_left:
                // Unsent reply drafts are deleted before leaving, so the next post does not show
                // this one's draft.
                clearCache();
                getActivity().onBackPressed();
                break;

            case R.id.tv_header_right:
                if (AuthProvider.INSTANCE.isVisitor()) {
                    showLoginDialog();
                    return;
                }
                showOperationDialog();
                break;

            case R.id.et_reply:
            case R.id.rl_reply:
                if (AuthProvider.INSTANCE.isVisitor()) {
                    showLoginDialog();
                    return;
                }
                // A null reply means the dialog answers the post itself, not a particular reply.
                showReplyDialog(null);
                break;
        }

    }

    /**
     * Deletes every ReplySketch row, not only the one for this post.
     */
    private void clearCache() {
        new Delete().from(ReplySketch.class).execute();
    }

    /**
     * The post menu and the reply menu share CommonOperationDialogFragment.TAG; an existing
     * fragment under that tag is reused whatever target it was built for.
     */
    private void showOperationDialog() {
        FragmentManager fm = getFragmentManager();
        CommonOperationDialogFragment commonOperationDialogFragment = (CommonOperationDialogFragment) fm.findFragmentByTag(CommonOperationDialogFragment.TAG);
        if (commonOperationDialogFragment == null) {
            commonOperationDialogFragment = CommonOperationDialogFragment.newInstance(mQuizInfo);
        }
        if (!commonOperationDialogFragment.isAdded()) {
            commonOperationDialogFragment.show(fm, CommonOperationDialogFragment.TAG);
        }
    }

    private void showReplyOperation(final QuizReply reply) {
        FragmentManager fm = getFragmentManager();
        CommonOperationDialogFragment commonOperationDialogFragment = (CommonOperationDialogFragment) fm.findFragmentByTag(CommonOperationDialogFragment.TAG);
        if (commonOperationDialogFragment == null) {
            commonOperationDialogFragment = CommonOperationDialogFragment.newInstance(reply);
        }
        if (!commonOperationDialogFragment.isAdded()) {
            commonOperationDialogFragment.show(fm, CommonOperationDialogFragment.TAG);
        }
    }

    /**
     * Opens the reply dialog for the post, with the reply being answered, or with null for a
     * top-level reply. An instance already registered under the tag is reused instead of creating
     * one.
     */
    private void showReplyDialog(QuizReply mQuizReply) {

        FragmentManager fm = getFragmentManager();
        CommonReplyDialogFragment md = (CommonReplyDialogFragment) fm.findFragmentByTag(CommonReplyDialogFragment.TAG);

        if (md == null) {
            md = CommonReplyDialogFragment.newInstance(mQuizInfo, mQuizReply);
        }

        if (!md.isAdded()) {
            md.show(fm, CommonReplyDialogFragment.TAG);
        }

    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A refresh reloads from page 0.
        mIndex = 0;
        startRefresh();
    }

    /**
     * A task whose background step does nothing; its value is that onPostExecute runs on the main
     * thread later than populateView, and only then reads the TextView's line count and passes it
     * to the callback with the reply id.
     */
    private static class AllReplyVisibleController extends AsyncTask<Integer, Integer, Integer> {

        private TextView contentTv;
        private int replyId;
        private OnCountCallBack callBack;

        public AllReplyVisibleController(int replyId, TextView contentTv, OnCountCallBack callback) {
            this.replyId = replyId;
            this.callBack = callback;
            this.contentTv = contentTv;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        public void start() {
            this.execute(0);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer aBoolean) {
            super.onPostExecute(aBoolean);
            callBack.onCountComplete(replyId, contentTv.getLineCount());
        }

        public interface OnCountCallBack {
            void onCountComplete(int replyId, int lineCount);
        }
    }

    ;

    /*
            回复列表项
            */
    class ReplyHolder implements ViewHolder<QuizReply> {
        RoundedImageView mRivPhoto;
        TextView mTvUsername;
        TextView mTvCourse;
        TextView mTvContent;
        TextView mTvDate;
        TextView mTvShowAll;
        TextView mTvReplied;
        TextView mTvRepliedUser;
        TextView mTvPraise;
        ImageView mIvIsAdmin;

        @Override
        public void onBindView(View view) {

            mRivPhoto = (RoundedImageView) view.findViewById(R.id.iv_user_avatar);
            mTvUsername = (TextView) view.findViewById(R.id.tv_user_name);
            mTvCourse = (TextView) view.findViewById(R.id.tv_course_name);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvDate = (TextView) view.findViewById(R.id.tv_create_time);
            mTvShowAll = (TextView) view.findViewById(R.id.tv_show_all);
            mTvReplied = (TextView) view.findViewById(R.id.tv_replied);
            mTvRepliedUser = (TextView) view.findViewById(R.id.tv_replied_user);
            mTvPraise = (TextView) view.findViewById(R.id.tv_praise);
            mIvIsAdmin = (ImageView) view.findViewById(R.id.iv_is_admin);
        }

        @Override
        public void populateView(int i, final QuizReply reply) {

            if (reply != null) {
                mTvContent.setText(reply.getContent());
                // The raw reply time is set first, so it stays visible if parsing fails; a parse
                // error is only logged.
                mTvDate.setText(reply.getReplyTime());
                //发表时间
                try {
                    TrainViewUtil.showPastDate(mTvDate, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(reply.getReplyTime()), new Date(), R.color.gray_99);
                } catch (ParseException e) {
                    Ln.e(e);
                    Ln.e("date format is invalid");
                }

                //点赞数
                mTvPraise.setText(String.valueOf(reply.getDiggCount()));
                // A reply the user has already liked is shown in red and its click listener is
                // removed; otherwise a click sends the like through praiseArticle.
                if (reply.isDigg()) {
                    mTvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
                    mTvPraise.setTextColor(getResources().getColor(R.color.common_red));
                    mTvPraise.setOnClickListener(null);
                } else {
                    mTvPraise.setTextColor(getResources().getColor(R.color.gray_77));
                    mTvPraise.setCompoundDrawables(mNoPraiseDrawable, null, null, null);
                    mTvPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsAgent.onEvent(getActivity(), "DISCUSS", "DETAIL_REPLY_PRAISE");
                            praiseArticle(mTvPraise, reply, null);
                        }
                    });
                }

                //用户名
                String userNickName = !TextUtils.isEmpty(reply.getUser().realName) ? reply.getUser().realName : reply.getUser().username;
                try {
                    mTvUsername.setText(StringUtil.getLimitLengthString(userNickName, 12, "..."));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                mTvUsername.setTextColor(getResources().getColor(R.color.gray_77));

                //描述
                if (mTvContent.getTag() == null || (Integer) mTvContent.getTag() != reply.getReplyId()) {
                    mTvContent.setTag(reply.getReplyId());
                    mTvShowAll.setTag(false);

                    new AllReplyVisibleController(reply.getReplyId(), mTvContent, new AllReplyVisibleController.OnCountCallBack() {
                        @Override
                        public void onCountComplete(int replyId, int lineCount) {
                            // Rows are recycled, so the result is applied only if the view still
                            // carries the reply id it was measured for.
                            if ((Integer) mTvContent.getTag() == replyId) {
                                // Example: 7 lines is at least 5, so the text is cut to 5 lines
                                // with an ellipsis and the link appears; 3 lines shows everything
                                // and hides the link.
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
                    }).execute();
                }

                // Expanding removes the line limit and hides the link; because of the tag check
                // above, a later rebind of the same reply does not fold it again.
                mTvShowAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvContent.setMaxLines(Integer.MAX_VALUE);
                        mTvShowAll.setVisibility(View.GONE);
                    }
                });

                //头像
                if (reply.getUser().picUrl != null) {
                    String url = Config.convertUserLogo(reply.getUser().picUrl);
                    if (!url.equals(mRivPhoto.getTag())) {
                        mRivPhoto.setTag(url);
                        UniversalImageLoaderHelper.showImage(url, mRivPhoto, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
                    }
                }

                mIvIsAdmin.setVisibility(reply.getUser().isManager ? View.VISIBLE : View.GONE);

                String contentStr = reply.getContent();
                //处理回复
                if (reply.getToUser() != null && reply.getToUser().userId != 0) {
                    String replyName = !TextUtils.isEmpty(reply.getToUser().realName) ? reply.getToUser().realName : reply.getToUser().username;
                    String replyStr = String.format("%s%s： ", "回复", replyName);
                    replyStr += contentStr;
                    contentStr = replyStr;
                }

                mTvContent.setText(contentStr);
            }
        }
    }

    ;

    /*
        *点赞后，同时更新本地讨论数据
        *
        * */
    private class updateDbTask extends SafeAsyncTask<Boolean> {

        QuizInfo quizInfo;

        public updateDbTask(QuizInfo quizInfo) {
            this.quizInfo = quizInfo;
        }

        @Override
        public Boolean call() throws Exception {

            final ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            criteria.addEq("boardId", quizInfo.getBoardId());
            criteria.addEq("quizId", quizInfo.getQuizId());
            criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
            final QuizInfo item = new Select().from(QuizInfo.class).where(criteria.getWhereClause(), criteria.getWhereParams())
                    .executeSingle();

            // Only a row not yet marked as liked is changed; the like count and liker list are
            // copied from the in-memory post, and the save runs in its own transaction.
            if (item != null && !item.isDigg()) {// 服务端未返回是否点赞,本地可能为点赞
                item.setIsDigg(true);
                //同步点赞数和点赞人
                item.setDiggCount(quizInfo.getDiggCount());
                item.setDiggUser(quizInfo.getDiggUser());
                ActiveAndroid.beginTransaction();
                item.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }

            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {

            super.onException(e);
            Ln.e(e);
        }
    }

    /*
         *点赞后，同时更新本地我的讨论数据
         *
         * */
    private class updateDiscussionDbTask extends SafeAsyncTask<Boolean> {

        QuizInfo quizInfo;

        public updateDiscussionDbTask(QuizInfo quizInfo) {
            this.quizInfo = quizInfo;
        }

        @Override
        public Boolean call() throws Exception {
            final ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            criteria.addEq("discussionId", quizInfo.getQuizId());
            criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
            List<MyDiscussionItem> discussionItems = new Select().from(MyDiscussionItem.class).where(criteria.getWhereClause(), criteria.getWhereParams())
                    .execute();
            if (discussionItems != null && discussionItems.size() > 0) {
                for (MyDiscussionItem item : discussionItems) {
                    if (item != null && !item.isDigg()) {// 服务端未返回是否点赞,本地可能为点赞
                        item.setDigg(true);
                        item.setDiggCount(quizInfo.getDiggCount());
                        ActiveAndroid.beginTransaction();
                        item.save();
                        ActiveAndroid.setTransactionSuccessful();
                        ActiveAndroid.endTransaction();
                    }
                }
            }
            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {

            super.onException(e);
            Ln.e(e);
        }
    }


    /*
     *编辑讨论后，同时更新本地我的讨论数据
     *
     * */
    private class EditDiscussionDbTask extends SafeAsyncTask<Boolean> {

        QuizInfo quizInfo;

        public EditDiscussionDbTask(QuizInfo quizInfo) {
            this.quizInfo = quizInfo;
        }

        @Override
        public Boolean call() throws Exception {

            final ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            criteria.addEq("discussionId", quizInfo.getQuizId());
            criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
            List<MyDiscussionItem> discussionItems = new Select().from(MyDiscussionItem.class).where(criteria.getWhereClause(), criteria.getWhereParams())
                    .execute();
            if (discussionItems != null && discussionItems.size() > 0) {
                for (MyDiscussionItem item : discussionItems) {
                    if (item != null) {
                        item.setUpdateTime(quizInfo.getCreateTime());
                        item.setContent(quizInfo.getContent());
                        item.setTitle(quizInfo.getTitle());
                        item.setImgStores(quizInfo.getImgStores());
                        ActiveAndroid.beginTransaction();
                        item.save();
                        ActiveAndroid.setTransactionSuccessful();
                        ActiveAndroid.endTransaction();
                    }
                }
            }
            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {

            super.onException(e);
            Ln.e(e);
        }
    }


    /**
     * Changes the reply count of the user's MyDiscussionItem rows for this post by one: plus one
     * when isAadd is true, minus one otherwise.
     */
    private class updateDiscussionReplyTask extends SafeAsyncTask<Boolean> {

        QuizInfo quizInfo;
        boolean isAadd;

        public updateDiscussionReplyTask(QuizInfo quizInfo, boolean isAadd) {
            this.quizInfo = quizInfo;
            this.isAadd = isAadd;
        }

        @Override
        public Boolean call() throws Exception {

            if (quizInfo == null) {
                return false;
            }

            final ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            criteria.addEq("discussionId", quizInfo.getQuizId());
            criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
            List<MyDiscussionItem> discussionItems = new Select().from(MyDiscussionItem.class).where(criteria.getWhereClause(), criteria.getWhereParams())
                    .execute();
            if (discussionItems != null && discussionItems.size() > 0) {
                for (MyDiscussionItem item : discussionItems) {
                    if (!isAadd) {
                        // When subtracting, a row already at 0 is left alone, so the count never
                        // goes negative.
                        if (item != null && item.getReplyCount() >= 1) {
                            item.setReplyCount(item.getReplyCount() - 1);
                            ActiveAndroid.beginTransaction();
                            item.save();
                            ActiveAndroid.setTransactionSuccessful();
                            ActiveAndroid.endTransaction();
                        }
                    } else {
                        if (item != null) {
                            item.setReplyCount(item.getReplyCount() + 1);
                            ActiveAndroid.beginTransaction();
                            item.save();
                            ActiveAndroid.setTransactionSuccessful();
                            ActiveAndroid.endTransaction();
                        }
                    }
                }
            }
            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {

            super.onException(e);
            Ln.e(e);
        }
    }

    /*
     *删除回复时，同时更新本地数据库
     *
     * */
    private class updateReplyTask extends SafeAsyncTask<Boolean> {

        QuizInfo quizInfo;

        public updateReplyTask(QuizInfo quizInfo) {
            this.quizInfo = quizInfo;
        }

        @Override
        public Boolean call() throws Exception {

            if (quizInfo == null) {
                return false;
            }

            final ProviderCriteria criteria = new ProviderCriteria("projectId", Config.APP_ID);
            criteria.addEq("boardId", quizInfo.getBoardId());
            criteria.addEq("quizId", quizInfo.getQuizId());
            criteria.addEq("userId", AuthProvider.INSTANCE.getUserId());
            final QuizInfo item = new Select().from(QuizInfo.class).where(criteria.getWhereClause(), criteria.getWhereParams())
                    .executeSingle();

            if (item != null && quizInfo.getReplyCount() >= 1) {
                item.setReplyCount(quizInfo.getReplyCount() - 1);
                ActiveAndroid.beginTransaction();
                item.save();
                ActiveAndroid.setTransactionSuccessful();
                ActiveAndroid.endTransaction();
            }

            return true;
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {

            super.onException(e);
            Ln.e(e);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz_detail;
    }


    /**
     * Sends a like for a reply when quizreply is given, or for the post when only quizInfo is
     * given. On success it updates the counter view, the in-memory model and, for the post, the
     * liker row and local tables. Visitors get the login dialog instead.
     */
    private void praiseArticle(final TextView tvPraise, final QuizReply quizreply, final QuizInfo quizInfo) {
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
            return;
        }

        if (quizreply != null) {
            //点赞
            postAction(new CreatePraiseAction(quizreply.getReplyId(), 2), new RequestCallback<PraiseResult>() {
                @Override
                public void onSuccess(PraiseResult data) {
                    // A response with a non-zero code counts as refused: its message is shown and
                    // nothing local changes.
                    if (data.getCode() != 0) {
                        showMessage(data.getMessage());
                        return;
                    }

                    tvPraise.setCompoundDrawables(mPraiseDrawable, null, null, null);
                    tvPraise.setTextColor(getResources().getColor(R.color.common_red));
                    quizreply.setDiggCount(quizreply.getDiggCount() + 1);
                    quizreply.setIsDigg(true);
                    tvPraise.setText(String.valueOf(quizreply.getDiggCount()));

                    tvPraise.setOnClickListener(null);

                }

                @Override
                public void onFail(RequestCallback.ErrorType error) {
                    showMessage(error.getMessage());
                }
            });
        } else if (quizInfo != null) {
            postAction(new CreatePraiseAction(quizInfo.getQuizId(), 1), new RequestCallback<PraiseResult>() {
                @Override
                public void onSuccess(PraiseResult data) {
                    if (data.getCode() != 0) {
                        showMessage(data.getMessage());
                        return;
                    }

                    tvPraise.setCompoundDrawables(mQuizPraiseDrawable, null, null, null);
                    tvPraise.setBackgroundResource(R.drawable.bg_praise_select_theme);
                    tvPraise.setTextColor(getResources().getColor(R.color.common_red));
                    quizInfo.setDiggCount(quizInfo.getDiggCount() + 1);
                    quizInfo.setIsDigg(true);

                    final User currentUser = UserDao.getCurUser();
                    // The liker list gets the current user's real name, or the username when that
                    // is empty, or the id card value when both are empty.
                    String name = TextUtils.isEmpty(currentUser.getRealName()) ? (TextUtils.isEmpty(currentUser.getUsername()) ? currentUser.getIdCard() : currentUser.getUsername()) : currentUser.getRealName();
                    quizInfo.addDiggUser(name);
                    tvPraise.setText(String.format(getContext().getString(R.string.praise_num), quizInfo.getDiggCount()));
                    tvPraise.setOnClickListener(null);

                    mRlPraiser.setVisibility(View.VISIBLE);
                    // The row is made visible first, then redrawn with isAfterPraise true, so an
                    // expanded liker list stays expanded with the new name added.
                    initRlPraiseUsers(quizInfo, true);
                    new updateDbTask(quizInfo).execute();
                    new updateDiscussionDbTask(quizInfo).execute();//点赞更新个人讨论数据
                }

                @Override
                public void onFail(RequestCallback.ErrorType error) {
                    showMessage(error.getMessage());
                }
            });
        }

    }

}
