/*
 * Shows a sign-in screen: a list whose header holds a month calendar marked with the user's
 * sign-in days, score texts and a flip animation, and whose rows are history entries with optional
 * images. Two local loaders supply the data: history filtered by project, and sign info filtered
 * by user, month and project. Their callbacks fill the rows and the header. Two server actions
 * request fresh sign info and history pages; the shown code uses their results only to start the
 * animation and to store the total history count. Paging derives index from the adapter count
 * whenever the list is scrolled to its end and more entries exist.
 */
package com.nd.hy.android.educloud.view.signin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetHistoryAction;
import com.nd.hy.android.educloud.action.GetUserSignInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.History;
import com.nd.hy.android.educloud.model.SignInfo;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.widget.CalendarView;
import com.nd.hy.android.educloud.view.widget.Rotate3dAnimation;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as the history loader's update listener and as the click listener for the month arrows
 * and the header's right view.
 */
public class SignInFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<History>> {

    @BindView(R.id.simple_header) SimpleHeader mSimpleHeader;
    @BindView(R.id.plv_contents) PullToRefreshListView mPlvContents;

    private CalendarView mCalendarView;
    private TextView mCurMonth;
    private TextView mTvCurSign;
    private ImageView mProvious;
    private ImageView mNext;
    private TextView mMonthSign;
    private TextView mHistory;

    private RelativeLayout mSignLayout;
    private ImageView mCheckView;
    private TextView mTvScore;
    private LinearLayout mExtraLayout;
    private TextView mTvScoreExtra;

    private RelativeLayout mFooterView;
    private ProgressBar mLoading;
    private TextView mFootContent;

    /**
     * Latest list delivered by the history loader. It stays null until the first delivery and is
     * compared with totalCount to decide whether more pages exist.
     */
    private List<History> mHistoryList;
    private BaseVHListAdapter<History> mAdapter;
    /**
     * Total history count reported by GetHistoryAction. It is set only on a successful call with a
     * non-null total, so it stays 0 until then.
     */
    private int totalCount;
    private ImageView mBgView;
    /**
     * Page size sent to GetHistoryAction and used to turn the adapter count into a page index.
     */
    private static final int SIZE = 5;
    /**
     * Page index sent with each history request; the scroll listener recomputes it before each
     * further load.
     */
    private int index = 0;

    /**
     * 图片的高度
     */
    int picHeight;
    private String curMonth;
    /**
     * Pivot points for the 3D flips. centerX and centerY are half the measured size of the check
     * mark; centerX1 and centerY1 are half the measured size of the background image.
     */
    float centerX, centerX1, centerY, centerY1;
    /**
     * Each genLoaderId call at class initialisation gives its own id, so the two loaders never
     * replace each other.
     */
    private static final int HISTORY_LOADER_ID = genLoaderId();
    private static final int SIGN_INFO_LOADER_ID = genLoaderId();

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    /**
     * Restored under the key "isFirstSign". When it is true, doAnimation returns at once and the
     * sign-in layout is never shown.
     */
    @Restore("isFirstSign")
    private boolean isFirstSign;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Each history image is 7/16 of the display width tall. For example, a 1080 px wide
        // display gives 1080 * 7 / 16 = 472 px after integer division.
        picHeight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 7 / 16;
        // The year-month text is matched against the "month" column in the sign-info query and
        // shown as the calendar title.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM"); // 设置日期格式
        curMonth = sdf.format(new Date());
        initHeader();
        initLocalData();
        initListView();

        // Asks for sign info with a null month; success only drives doAnimation, since the header
        // texts come from the local loader.
        remoteSignInfo(null);
        remoteHistoryData();
    }

    /**
     * 初始化标题
     */
    private void initHeader() {
        mSimpleHeader.setCenterText(getResources().getString(R.string.sign_in));
        // This fragment is passed as the click listener, so the close action lands in onClick.
        mSimpleHeader.bindRightView(R.drawable.ic_sign_close, null, this);
    }

    /**
     * 初始化本地的数据
     */
    private void initLocalData() {

        //历史记录的加载
        ProviderCriteria proCriteria = new ProviderCriteria("projectId", Config.APP_ID);
        // restartLoader discards any earlier loader under the same id, so each call of
        // initLocalData (also from changeMonth) runs the query again.
        BasicListLoader<History> listLoader = new BasicListLoader<>(History.class, this);
        listLoader.setSelection(proCriteria.getWhereClause(), proCriteria.getWhereParams());
        getLoaderManager().restartLoader(HISTORY_LOADER_ID, null, listLoader);

        //签到信息的加载
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId()).addEq("month", curMonth).addEq("projectId", Config.APP_ID);
        BasicListLoader<SignInfo> loader = new BasicListLoader<>(SignInfo.class, infoListener);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(SIGN_INFO_LOADER_ID, null, loader);
    }

    /**
     * Uses only the first matching record. A null or empty result is ignored, and the calendar
     * marks and texts keep their previous values.
     */
    private IUpdateListener<List<SignInfo>> infoListener = new IUpdateListener<List<SignInfo>>() {
        @Override
        public void onUpdate(List<SignInfo> infos) {
            if (infos != null && !infos.isEmpty()) {
                SignInfo info = infos.get(0);
                initInfoData(info);
            }
        }
    };

    private void initInfoData(SignInfo info) {
        List<Integer> dates = new ArrayList<>();
        // A record without check dates returns before any view is touched, so the header is not
        // updated at all for it.
        if (info.getCheckDate() == null) {
            return;
        }
        // Each check date is converted with Integer.valueOf to build the day list that the
        // calendar marks.
        for (int i = 0; i < info.getCheckDate().length; i++) {
            dates.add(Integer.valueOf(info.getCheckDate()[i]));
        }

        mCalendarView.setSignDays(dates);
        mTvCurSign.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_in_core), String.valueOf(info.getTodayCheckPoint()), String.valueOf(info.getUserPoint()))));
        int status = info.getStatus();
        // Visibility is reset to VISIBLE first, because an earlier status-4 record may have hidden
        // this line.
        mMonthSign.setVisibility(View.VISIBLE);
        // The status picks the template. A status of 3 or less uses lose count, remaining days and
        // extra points. Status 4 uses lose count and extra points, and status 5 uses only extra
        // points. Any other status, for example 6, uses lose count and extra points.
        if (status <= 3) {
            mMonthSign.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_in_history_the_month), info.getLoseCount(), info.getRemainDayCount(), info.getExtraPoint())));
        } else if (status == 4) {
            // With status 4 and more than 3 missed days, for example 4, the line is hidden, though
            // its text is still set below.
            if (info.getLoseCount() > 3) {
                mMonthSign.setVisibility(View.GONE);
            }
            mMonthSign.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_in_history_3), info.getLoseCount(), info.getExtraPoint())));
        } else if (status == 5) {
            mMonthSign.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_in_history_1), info.getExtraPoint())));
        } else {
            mMonthSign.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_in_history_2), info.getLoseCount(), info.getExtraPoint())));
        }
    }

    private void initListView() {

        // Pull-to-refresh is off; further pages are loaded by the scroll listener instead.
        mPlvContents.setMode(PullToRefreshBase.Mode.DISABLED);

        // The calendar header is added as a list header view, so it scrolls together with the
        // history rows.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.include_header_sign_in, null);
        mCalendarView = (CalendarView) header.findViewById(R.id.calendar_view);
        mCurMonth = (TextView) header.findViewById(R.id.tv_cur_month);
        mProvious = (ImageView) header.findViewById(R.id.iv_previous);
        mNext = (ImageView) header.findViewById(R.id.iv_next);
        mProvious.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mTvCurSign = (TextView) header.findViewById(R.id.tv_today_sign);
        mMonthSign = (TextView) header.findViewById(R.id.tv_month_history);
        mHistory = (TextView) header.findViewById(R.id.tv_history);

        mPlvContents.getRefreshableView().addHeaderView(header);

        //签到动画相关的view
        mSignLayout = (RelativeLayout) header.findViewById(R.id.rl_sign_layout);
        mBgView = (ImageView) header.findViewById(R.id.bg_sign_success);
        mCheckView = (ImageView) header.findViewById(R.id.iv_sign_right);
        mTvScore = (TextView) header.findViewById(R.id.tv_score);
        mExtraLayout = (LinearLayout) header.findViewById(R.id.rl_extra);
        mTvScoreExtra = (TextView) header.findViewById(R.id.tv_score_extra);
        mTvScore.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvScoreExtra.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));

        mCurMonth.setText(curMonth);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        mFooterView = (RelativeLayout) footer.findViewById(R.id.footer_view);
        mLoading = (ProgressBar) footer.findViewById(R.id.pb_foot_loader);
        mFootContent = (TextView) footer.findViewById(R.id.tv_foot_message);
        // The footer is added as not selectable, so taps on it are not treated as item clicks.
        mPlvContents.getRefreshableView().addFooterView(footer, null, false);

        //获取宽高
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mCheckView.measure(w, h);
        centerX = mCheckView.getMeasuredWidth() / 2.0f;
        centerY = mCheckView.getMeasuredHeight() / 2.0f;

        mBgView.measure(w, h);
        centerX1 = mBgView.getMeasuredWidth() / 2.0f;
        centerY1 = mBgView.getMeasuredHeight() / 2.0f;

        //历史记录的加载
        mAdapter = new BaseVHListAdapter<History>(getActivity(), mHistoryList) {
            @Override
            protected View newView(int position) {
                return mInflater.inflate(R.layout.list_item_history, null);
            }

            @Override
            protected ViewHolder<History> newViewHolder(int position) {
                return new HistoryHolder();
            }

            @Override
            protected int getHolderTag() {
                // Holders are stored on each row view under this tag so that reused rows keep
                // their bound holder.
                return R.id.tag_holder;
            }
        };

        mPlvContents.setAdapter(mAdapter);
        mPlvContents.setOnScrollListener(mOnScrollListener);
    }

    /**
     * An inner class, so it can read picHeight and getActivity() of the fragment. Its fields are
     * filled by the generated SignInFragment$HistoryHolder_ViewBinding.
     */
    class HistoryHolder implements ViewHolder<History> {
        @BindView(R.id.tv_title) TextView mTitle;
        @BindView(R.id.tv_content) TextView mContent;
        @BindView(R.id.url_group) LinearLayout mGroup;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int position, final History item) {
            mTitle.setText(item.getTitle());
            mContent.setText(item.getContent());
            if (item.getImgUrls() == null) {
                // 复用的item可能还留着上一条记录的图片
                mGroup.removeAllViews();
                return;
            }
            // A single LayoutParams is shared by all images of a row: the group's width, picHeight
            // as height, and a 4 dp top margin converted to pixels.
            ViewGroup.LayoutParams p = mGroup.getLayoutParams();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(p.width, picHeight);
            param.topMargin = BasicUiUtils.dip2px(getActivity(), 4.0f);
            mGroup.setOrientation(LinearLayout.VERTICAL);
            // Earlier images are removed before adding new ones, because row views are reused
            // between entries.
            mGroup.removeAllViews();
            for (int i = 0; i < item.getImgUrls().length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(param);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UniversalImageLoaderHelper.showImage(item.getImgUrls()[i], imageView, ImageDisplayWithoutFadeInStrategy.PARTY_AVATAR);
                // The tag holds the image's position in the URL array, so a click opens the
                // large-image screen at that index. For example, tapping the second image sends
                // curr_index 1.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("curr_index", (Integer) v.getTag());
                        // The URL array is copied into an ArrayList because the bundle stores
                        // string lists only in that form.
                        bundle.putStringArrayList("image_urls", new ArrayList<>(Arrays.asList(item.getImgUrls())));
                        ContainerActivity.start(getActivity(), MenuFragmentTag.PartyLargeImageFragment, bundle);
                    }
                });
                mGroup.addView(imageView);
            }
        }
    }

    /**
     * 底部加载中view显示
     */
    private void showFooterLoading() {
        mFooterView.setVisibility(View.VISIBLE);
    }

    /**
     * 底部加载中view隐藏
     */
    private void hideFooterLoading() {
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * 数据刷新
     */
    private void startRefresh() {
        // The label shows the current date and time in abbreviated form; after it is set, the next
        // history page is requested with the current index.
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPlvContents.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新：" + label);
        remoteHistoryData();
    }

    /**
     * 从服务端调用获取用户签到信息
     */
    private void remoteSignInfo(final String month) {
        postAction(new GetUserSignInfoAction(month), new RequestCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo info) {
                // Only a successful reply starts the flip animation; a failure shows the error
                // message.
                doAnimation(info);
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * 刷新签到列表数据
     */
    private void remoteHistoryData() {
        // Requests one page of SIZE entries starting at page index. The footer spinner is hidden
        // on both success and failure.
        postAction(new GetHistoryAction(index, SIZE), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer total) {
                // A null total leaves the previous totalCount unchanged.
                if (total != null) {
                    totalCount = total;
                }
                hideFooterLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideFooterLoading();
                showMessage(errorType.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_in;
    }

    @Override
    public void onUpdate(List<History> histories) {
        this.mHistoryList = histories;
        // The "history" label is shown only when at least one entry exists.
        if (mHistoryList == null || mHistoryList.size() == 0) {
            mHistory.setVisibility(View.GONE);
        } else {
            mHistory.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(mHistoryList);
        mAdapter.notifyDataSetChanged();
        // With null data, hideFooter is skipped, because it reads mHistoryList.size().
        if (mHistoryList == null) {
            return;
        }
        hideFooter();
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires when scrolling stops with the last list position in view. That count includes
            // the header and footer views.
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                // index is the adapter count divided by SIZE and rounded up. For example, 12 rows
                // give 12 / 5 = 2 with remainder 2, so index is 3; 10 rows give exactly 2.
                index = mAdapter.getCount() / SIZE;
                if (mAdapter.getCount() % SIZE > 0) {
                    index = index + 1;
                }
                // A new page is requested only while fewer entries are loaded than totalCount, so
                // with totalCount still 0 nothing is loaded.
                if (mHistoryList != null && mHistoryList.size() < totalCount) {
                    showFooterLoading();
                    startRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void hideFooter() {
        // The check runs 200 ms later on a Handler created here, and it is skipped when the
        // fragment has no activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Once every entry is loaded and the total is not zero, the footer stays visible
                // with its spinner hidden and the "no more data" text.
                if (mHistoryList.size() == totalCount && totalCount != 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);
                    mFootContent.setText(getResources().getString(R.string.no_more_data));
                } else {
                    mFooterView.setVisibility(View.GONE);
                }
                // Counts the visible rows minus the header and footer views. For example, a
                // header, 5 rows and a footer on screen give 7 - 2 = 5. If that equals totalCount,
                // the whole list fits on screen and the footer is hidden.
                if (mPlvContents.getRefreshableView().getLastVisiblePosition()
                        - mPlvContents.getRefreshableView().getFirstVisiblePosition() + 1 - (mPlvContents.getRefreshableView().getHeaderViewsCount() +
                        mPlvContents.getRefreshableView().getFooterViewsCount()) == totalCount) {
                    mFooterView.setVisibility(View.GONE);
                }
            }
        }, 200);
    }


    /**
     * 根据显示判断是否播放动画
     */
    private void doAnimation(final SignInfo info) {
        // Nothing plays without sign info or when isFirstSign is set.
        if (info == null || isFirstSign) {
            return;
        }
        // The animation runs as a chain. The background plays anim_sign_in, then the check mark
        // fades in and out. After 1 s the check mark and background turn to 90 degrees while the
        // score turns 0 to 270 degrees. The score then comes into view turning 270 to 360, and the
        // background turns 90 to 180 before doOther runs.
        mTvScore.setText("+" + String.valueOf(info.getTodayCheckPoint()));
        mTvScoreExtra.setText("+" + String.valueOf(info.getExtraPoint()));
        mSignLayout.setVisibility(View.VISIBLE);

        final Rotate3dAnimation rotate3dAnimation0_90 = new Rotate3dAnimation(0, 90, centerX, centerY, 0f, false);
        rotate3dAnimation0_90.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation0_90_1 = new Rotate3dAnimation(0, 90, centerX1, centerY1, 0f, false);
        rotate3dAnimation0_90_1.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation90_180 = new Rotate3dAnimation(90, 180, centerX1, centerY1, 0f, false);
        rotate3dAnimation90_180.setDuration(500);

        // Turns from 0 to 270 degrees around the check-mark pivot; rotate3dAnimation270_360
        // finishes the turn once the score becomes visible.
        final Rotate3dAnimation rotate3dAnimation0_360 = new Rotate3dAnimation(0, 270, centerX, centerY, 0f, false);
        rotate3dAnimation0_360.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation270_360 = new Rotate3dAnimation(270, 360, centerX, centerY, 0f, false);
        rotate3dAnimation270_360.setDuration(500);

        Animation animation = AnimationUtils.loadAnimation(AppContextUtil.getContext(), R.anim.anim_sign_in);
        final Animation animationInAlpha = AnimationUtils.loadAnimation(AppContextUtil.getContext(), R.anim.anim_sign_in_alpha);
        // fillAfter keeps the faded state after each fade ends, so the check mark does not jump
        // back between steps.
        animationInAlpha.setFillAfter(true);
        final Animation animationOutAlpha = AnimationUtils.loadAnimation(AppContextUtil.getContext(), R.anim.anim_sign_out_alpha);
        animationOutAlpha.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCheckView.setVisibility(View.VISIBLE);
                mCheckView.startAnimation(animationInAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationInAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCheckView.startAnimation(animationOutAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationOutAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Pauses 1 s after the fade-out before the first flip starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCheckView.startAnimation(rotate3dAnimation0_90);
                        mTvScore.startAnimation(rotate3dAnimation0_360);
                        mBgView.startAnimation(rotate3dAnimation0_90_1);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate3dAnimation0_90_1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At 90 degrees the background is edge-on, so the check mark can be swapped for
                // the score text here without a visible jump.
                mCheckView.setVisibility(View.GONE);
                mTvScore.setVisibility(View.VISIBLE);
                mTvScore.startAnimation(rotate3dAnimation270_360);
                mBgView.startAnimation(rotate3dAnimation90_180);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate3dAnimation90_180.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts only after the background's second half-turn ends, the last step of the
                // chain.
                doOther(info);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mBgView.startAnimation(animation);

    }

    /**
     * 其他操作
     * status != 5 隐藏整个签到界面
     * status = 5 显示额外信息
     *
     * @param info 签到信息
     */
    private void doOther(final SignInfo info) {
        // Status 5 shows the extra-points face 1 s later; any other status hides the sign-in
        // layout.
        if (info.getStatus() == 5) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showExtra();
                }
            }, 1000);
        } else {
            hideSignLayout();
        }
    }

    /**
     * 显示额外信息
     */
    private void showExtra() {
        // Runs the same two-stage flip again around the same pivots, this time swapping the score
        // for the extra-points layout, then hides the sign-in layout.
        final Rotate3dAnimation rotate3dAnimation0_90_1 = new Rotate3dAnimation(0, 90, centerX1, centerY1, 0f, false);
        rotate3dAnimation0_90_1.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation90_180 = new Rotate3dAnimation(90, 180, centerX1, centerY1, 0f, false);
        rotate3dAnimation90_180.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation0_90 = new Rotate3dAnimation(0, 90, centerX, centerY, 0f, false);
        rotate3dAnimation0_90.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation0_360 = new Rotate3dAnimation(0, 270, centerX, centerY, 0f, false);
        rotate3dAnimation0_360.setDuration(500);

        final Rotate3dAnimation rotate3dAnimation270_360 = new Rotate3dAnimation(270, 360, centerX, centerY, 0f, false);
        rotate3dAnimation270_360.setDuration(500);

        rotate3dAnimation0_90_1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At 90 degrees the background drawable is switched to level 2 and the extra
                // layout replaces the score before the second half-turn.
                mBgView.setImageLevel(2);
                mTvScore.setVisibility(View.GONE);
                mExtraLayout.setVisibility(View.VISIBLE);
                mBgView.startAnimation(rotate3dAnimation90_180);
                mTvScoreExtra.startAnimation(rotate3dAnimation270_360);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        rotate3dAnimation90_180.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideSignLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // All three views start together, so the score turns away while the extra text turns 0 to
        // 270 and stays unseen until its layout becomes visible.
        mTvScore.startAnimation(rotate3dAnimation0_90);
        mBgView.startAnimation(rotate3dAnimation0_90_1);
        mTvScoreExtra.startAnimation(rotate3dAnimation0_360);
    }

    /**
     * 隐藏签到动画layout
     */
    private void hideSignLayout() {
        // Hides the sign-in layout 1 s later, unless the fragment has lost its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                mSignLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * 日历翻月后，月份标题和该月的签到标记随之改变
     */
    private void changeMonth() {
        // The calendar has already moved to the new month, so its year-month becomes the title and
        // the month filter. initLocalData then restarts both loaders, the history loader included.
        curMonth = mCalendarView.getShowYearMonth();
        mCurMonth.setText(curMonth);
        initLocalData();
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as a fast double click are ignored.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_previous:
                mCalendarView.prevMonth();
                changeMonth();
                break;
            case R.id.iv_next:
                mCalendarView.nextMonth();
                changeMonth();
                break;
            case R.id.tv_header_right:
                getActivity().finish();
                break;
        }
    }

}
