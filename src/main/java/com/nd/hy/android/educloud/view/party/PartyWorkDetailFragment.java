/*
 * Shows one party-work article: it reads the article id and two flags from the host activity's
 * intent, starts a loader over locally stored PartyArticleDetail rows matching the current user,
 * that id and the app's project, and posts a GetArticleDetailAction for the same id. The remote
 * callback only drives the spinner and the empty-view text; the page is filled only when the
 * loader calls onUpdate, which keeps the first row in partyArticleDetail and renders title, type
 * chips, rich text, counts and images. Reply and comment buttons stay inert until that field is
 * set. An article flagged as deleted skips all loading and removes its cached row instead.
 */
package com.nd.hy.android.educloud.view.party;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetArticleDetailAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.model.PartyArticleDetail;
import com.nd.hy.android.educloud.model.PartyWorkType;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.WebViewSettingHelper;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.view.adapter.ViewpagerAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartyWorkDetailFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<PartyArticleDetail>> {

    /**
     * Static, so every instance uses the same loader id; restartLoader in initLocalData therefore
     * replaces an earlier loader under this id rather than adding another.
     */
    private static final int ARTICLE_DETAIL_ID = genLoaderId();
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_meeting_date)
    TextView mTvMeetingDate;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.tv_submit_time)
    TextView mTvSubmitDate;
    @BindView(R.id.ll_type)
    LinearLayout mLlMeetingType;
    @BindView(R.id.tv_read)
    TextView mTvReadCnt;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbLoading;
    @BindView(R.id.ll_img)
    LinearLayout mLlImg;
    @BindView(R.id.et_reply)
    TextView mEtReply;
    @BindView(R.id.et_reply_num)
    TextView mEtReplyNum;
    @BindView(R.id.rl_reply)
    RelativeLayout mRlReply;

    /**
     * Intent extra keys read by initBundleData: the article id (0 when absent), whether the
     * article was deleted, and whether to open the comment list as soon as data arrives.
     */
    public static final String ARTICLE_ID = "article_id";
    public static final String IS_DELETE = "is_delete";
    public static final String IS_COMMENT = "is_comment";

    private int priviousIndex = 0;
    /**
     * ViewPager Adapter
     **/
    private ViewpagerAdapter adapter;
    /**
     * 文章 ID
     **/
    private int articleId;
    /**
     * Party数据实体
     **/
    private PartyArticleDetail partyArticleDetail = null;
    /**
     * 是否是删除的文章
     */
    private boolean isDelete;
    /**
     * 图片URL
     */
    private List<String> imageUrls;

    private int imageCnt = 0;

    /**
     * Set from the IS_COMMENT extra and cleared on the first non-empty onUpdate, so the automatic
     * jump to comments happens at most once per fragment.
     */
    private Boolean isComment;

    private PartyLargeImageFragment partyLargeImageFragment;

    private Drawable praiseDrawable;

    private boolean isPraise = false;

    public static PartyWorkDetailFragment newInstance() {
        return new PartyWorkDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.party_work_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initRlReply();
        initWebViewSetting();
        // Must run before the isDelete check and before any loading, since articleId and isDelete
        // are only set here.
        initBundleData();
        initPraiseDrawable();
        // A deleted article shows the not-exist text with the fail icon, deletes its cached row
        // using the same user/meeting/project selection as initLocalData, and returns before
        // listeners are bound, so taps on the empty view do nothing in this state.
        if (isDelete) {
            hideLoading();
            mTvEmpty.setText(R.string.article_not_exist);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);

            ProviderCriteria criteria = new ProviderCriteria("userId",
                    AuthProvider.INSTANCE.getUserId());
            criteria.addEq("meetingId", articleId)
                    .addEq("projectId", Config.APP_ID);

            // executeSingle yields null when no cached row matches, hence the check before delete.
            PartyArticleDetail detail = new Select().from(PartyArticleDetail.class).
                    where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            if (detail != null)
                detail.delete();

            return;
        }

        // The default failure text is set before remoteData runs; onSuccess does not change it, so
        // it stays until onUpdate replaces the empty view with content.
        initEmptyView();
        bindListener();
        initLocalData();
        remoteData();
        initVisitor();

        // The push key is saved again in every onResume and removed only by the header back button
        // in onClick.
        savePushType();
    }

    private void initRlReply() {
        // When the global comment switch is off, the whole reply bar is taken out of the layout
        // with GONE.
        if (Constant.isEnableComment) {
            mRlReply.setVisibility(View.VISIBLE);
        } else {
            mRlReply.setVisibility(View.GONE);
        }
    }

    private void initWebViewSetting() {
        WebViewSettingHelper settingHelper = new WebViewSettingHelper(mWebview);
        settingHelper.invokeSetting(WebViewSettingHelper.WebViewSettingStrategy.NO_ZOOM_USE_BROWSER);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the link and hands it to whatever
                // app handles ACTION_VIEW; one fixed address is loaded inside the WebView itself
                // instead. If no app matches, the exception is swallowed and the page stays as it
                // is.
                if (url != null && url.equals("http://3g.163.com/touch/")) {
                    view.loadUrl(url);
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link; leave the page as it is.
                }
                return true;
            }
        });

    }

    /**
     * 保存推送的 typeId 和 objectId
     */
    protected void savePushType() {
        // The type id string is fixed; the object id is the article id as text, e.g. 42 becomes
        // "42".
        PushTypeCache.saveNoticeTypeIdAndObjectId("4", String.valueOf(articleId));
    }

    private void initPraiseDrawable() {
        praiseDrawable = getResources().getDrawable(R.drawable.ic_praise_enable);
        // Explicit bounds are needed for use with setCompoundDrawables, which, unlike the
        // WithIntrinsicBounds variant, draws nothing without them.
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
    }

    @Override
    public void onResume() {
        super.onResume();
        savePushType();
    }

    /**
     * 已登录用户不再标记为游客
     */
    protected void initVisitor() {
        // Only clears the visitor flag; for a logged-out user the existing flag is left untouched.
        if (AuthProvider.INSTANCE.isUserLogin()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
    }

    /**
     * 设置Header
     */
    private void initHeader() {
        mSimpleHeader.setCenterText(R.string.party_work_detail);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    /**
     * Intent中获取参数
     */
    private void initBundleData() {
        // Requires an attached activity; missing extras fall back to 0 and false.
        articleId = getActivity().getIntent().getIntExtra(ARTICLE_ID, 0);
        isDelete = getActivity().getIntent().getBooleanExtra(IS_DELETE, false);
        isComment = getActivity().getIntent().getBooleanExtra(IS_COMMENT,false);

    }

    /**
     * 绑定Listener
     */
    private void bindListener() {
        // Taps on these three views reach onClick below, which dispatches on the view id.
        mRlEmpty.setOnClickListener(this);
        mEtReply.setOnClickListener(this);
        mEtReplyNum.setOnClickListener(this);
    }

    /**
     * 初始化空数据时的View
     */
    private void initEmptyView() {
        mTvEmpty.setText(R.string.get_detail_failed);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
    }

    /**
     * 初始化网络返回的本地数据
     */
    private void initLocalData() {

        // Results come back through onUpdate; the selection matches the one used for deleted
        // articles in afterCreate, so both address the same cached row.
        BasicListLoader<PartyArticleDetail> loader = new BasicListLoader<>(PartyArticleDetail.class, this);

        ProviderCriteria criteria = new ProviderCriteria("userId",
                AuthProvider.INSTANCE.getUserId());
        criteria.addEq("meetingId", articleId)
                .addEq("projectId", Config.APP_ID);

        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(ARTICLE_DETAIL_ID, null, loader);

    }

    /**
     * 加载远程网络数据
     */
    private void remoteData() {
        showLoading();
        // On a connection error the empty text becomes the retry message, which is the only text
        // that lets a tap on the empty view call remoteData again; every other error shows the
        // not-exist text.
        postAction(new GetArticleDetailAction(articleId), new RequestCallback<String>() {

            @Override
            public void onSuccess(String data) {
                hideLoading();
            }

            @Override
            public void onFail(ErrorType type) {
                hideLoading();
                if (type == ErrorTypeEnum.CONNECTION) {
                    showMessage(type.getMessage());
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                } else {
                    mTvEmpty.setText(R.string.article_not_exist);
                }

            }
        });
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    /**
     * 隐藏Loading
     */
    private void hideLoading() {
        // The 500 ms delay keeps the spinner up at least that long; the getActivity check skips
        // the view changes if the fragment was detached in the meantime.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null)
                    return;

                mTvEmpty.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 隐藏内容显示空页面
     */
    private void showEmpty() {
        mRlContent.setVisibility(View.GONE);
        mRlEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空页面显示内容
     */
    private void hideEmpty() {
        mRlContent.setVisibility(View.VISIBLE);
        mRlEmpty.setVisibility(View.GONE);
    }

    /**
     * 更新View视图
     */
    private void updateViewData() {

        int commentCount = partyArticleDetail.getCommentCount();
        // For example, 5 comments are formatted through the comment_num string, while 1500 show as
        // "999+".
        String countStr = commentCount > 1000 ? "999+" : String.format(getContext().getString(R.string.comment_num), commentCount);
        mEtReplyNum.setText(countStr);

        mTvTitle.setText(partyArticleDetail.getTitle());
        mTvMeetingDate.setText("会议时间：" + partyArticleDetail.getMeetingTime());

        // Null or empty rich text hides the WebView; otherwise the HTML is loaded with no base
        // URL.
        if (!TextUtils.isEmpty(partyArticleDetail.getRichTextContent())) {
            mWebview.setVisibility(View.VISIBLE);
            mWebview.loadDataWithBaseURL(null, partyArticleDetail.getRichTextContent(), "text/html", "utf-8", null);
        } else {
            mWebview.setVisibility(View.GONE);
        }

        // 申报类型
        mLlMeetingType.removeAllViews();
        // Chips are rebuilt after removeAllViews, so repeated onUpdate calls do not stack
        // duplicate labels; margins and padding here are raw pixels.
        for (int i = 0; i < partyArticleDetail.getTypes().size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setTextAppearance(getActivity(), R.style.TextViewPartyType);
            textView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_party_type));
            LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParam.rightMargin = 10;
            textView.setLayoutParams(mLayoutParam);
            textView.setPadding(16, 0, 16, 2);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(partyArticleDetail.getTypes().get(i).getTitle());
            mLlMeetingType.addView(textView);
        }

        mTvReadCnt.setText("" + partyArticleDetail.getReadCount());
        mTvSubmitDate.setText(partyArticleDetail.getCreateTime());
        // A null or empty image array hides the image strip.
        if (partyArticleDetail.getImgUrls() != null && partyArticleDetail.getImgUrls().length != 0) {
            mLlImg.setVisibility(View.VISIBLE);
            final int widthScreen = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // widthRect is the screen width less 40dp; e.g. a 1080 px screen at density 3 gives
            // 1080 − 120 = 960.
            final int widthRect = widthScreen - BasicUiUtils.dip2px(getActivity(), 40);
            // This single LayoutParams instance is shared by every placeholder ImageView; a loaded
            // image narrower than widthRect gets its own params instead.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = BasicUiUtils.dip2px(getActivity(), 5);
            mLlImg.removeAllViews();
            int i = 0;
            for (final String imageUrl : partyArticleDetail.getImgUrls()) {
                // add img_party_default
                final ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.img_party_default);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);
                // The tag holds the image's position in getImgUrls; the click handler reads it
                // back as the starting index for the large-image screen, which also receives the
                // full URL list.
                imageView.setTag(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 大图
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("curr_index", (int) v.getTag());
                        mBundle.putStringArrayList("image_urls", new ArrayList<String>(Arrays.asList(partyArticleDetail.getImgUrls())));
                        ContainerActivity.start(getActivity(), MenuFragmentTag.PartyLargeImageFragment, mBundle);
                    }
                });
                // A fixed suffix is appended to each URL before loading; if loading fails the
                // default placeholder stays.
                ImageLoader.getInstance().displayImage(
                        imageUrl + "!t720x0.jpg",
                        imageView,
                        ImageDisplayWithoutFadeInStrategy.HOME_AVATAR.getDisplayOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                // Bitmaps narrower than widthRect are widened to it with their
                                // aspect ratio kept: with widthRect 960, a 480×320 bitmap gets
                                // height 960 × 320 / 480 = 640. Wider bitmaps keep the shared
                                // params and rely on adjustViewBounds.
                                if (loadedImage.getWidth() < widthRect) {
                                    int heightRect = widthRect * loadedImage.getHeight() / loadedImage.getWidth();
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            widthRect, heightRect);
                                    layoutParams.topMargin = BasicUiUtils.dip2px(AppContextUtil.getContext(), 5);
                                    imageView.setLayoutParams(layoutParams);
                                }


                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });

                mLlImg.addView(imageView);
                i++;
            }
        } else {
            mLlImg.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is dropped before any case runs.
        if (FastClickUtils.isFastDoubleClick())
            return;

        switch (v.getId()) {
            case R.id.tv_header_left:
                // 清除缓存的pushType
                PushTypeCache.clearTypeIdAndObjectId();

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.rl_empty_view:
                // Compares the shown text with the retry string, so a retry only happens after
                // remoteData reported a connection failure.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
            case R.id.et_reply://发表评论
                showReplyDialog();
                break;
            case R.id.et_reply_num://评论
                jump2Comment();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转评论详情
     */
    private void jump2Comment() {
        // Does nothing until onUpdate has delivered data.
        if (partyArticleDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("comment_type", PartyWorkReplyDialogFragment.PARTY_WORK_REPLY_TYPE);
            // The comment screen is keyed by the article's meetingId.
            bundle.putInt("content_id", partyArticleDetail.getMeetingId());
            ContainerActivity.start(getContext(), MenuFragmentTag.CommentFragment, bundle);
        }
    }

    /**
     * 显示回复的对话框
     */
    private void showReplyDialog() {
        // Also inert until data has arrived; the builder creates the dialog only when it is about
        // to be shown, under CommonReplyDialogFragment's tag.
        if (partyArticleDetail != null) {
            ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<PartyWorkReplyDialogFragment>() {
                @Override
                public PartyWorkReplyDialogFragment build() {
                    return PartyWorkReplyDialogFragment.newInstance(partyArticleDetail.getMeetingId(), PartyWorkReplyDialogFragment.PARTY_WORK_REPLY_TYPE, true, null);
                }
            }, CommonReplyDialogFragment.TAG);
        }
    }


    @Override
    public synchronized void onUpdate(List<PartyArticleDetail> data) {
// 得到返回值，更新数据显示
        if (data == null || data.isEmpty())
            return;

        partyArticleDetail = data.get(0);

        updateViewData();
        hideEmpty();
        // The flag is cleared before jumping, so later reloads from the loader do not reopen the
        // comment screen.
        if (isComment) {
            isComment = false;
            jump2Comment();
        }

    }

    /**
     * Puts a draft text carried by the catchReplySketch event into the reply box in the darker
     * color; a null or blank payload restores the placeholder text in gray.
     */
    @ReceiveEvents(name = "catchReplySketch")
    private void onReceiveReplySketech(Object data) {
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            mEtReply.setText(data.toString());
            mEtReply.setTextColor(getResources().getColor(R.color.black_secondary));
        } else {
            mEtReply.setText("发表回复");
            mEtReply.setTextColor(getResources().getColor(R.color.gray_c7));
        }
    }

}
