/*
 * Shows the detail of one hometown article: title, labels, an HTML body, optional travel, price,
 * address and phone rows, an image strip, and praise and comment counts. On every resume it
 * restarts a local loader filtered by article, user and project id and posts a remote fetch.
 * Loader results arrive in onUpdate, which keeps the first row and fills the views through
 * updateData. All clicks go through one onClick switch that handles praising, sharing, calling,
 * comment navigation, reply dialogs and retry. The article id and the jump-to-comments flag come
 * from the host activity's intent.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import cn.sharesdk.framework.ShareSDK;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetHomeArticleDetailAction;
import com.nd.hy.android.educloud.action.PraiseHomeArticleAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.PushTypeCache;
import com.nd.hy.android.educloud.constants.Constant;
import com.nd.hy.android.educloud.model.HomeArticleDetail;
import com.nd.hy.android.educloud.model.PraiseResult;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.NativeShareUtil;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.WebViewSettingHelper;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.view.adapter.ViewpagerAdapter;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.login.LoginActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.note.CommonReplyDialogFragment;
import com.nd.hy.android.educloud.view.party.PartyWorkReplyDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 故乡正文详情
 */
public class HomeArticleDetailFragment extends BaseFragment implements View.OnClickListener
    , IUpdateListener<List<HomeArticleDetail>> , ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for the article id; initBundleData reads it with a default of 0.
     */
    public static final String ARTICLE_ID = "article_id";

    /**
     * Intent extra key for a boolean that makes the first loaded update open the comment list.
     */
    public static final String IS_COMMENT = "is_comment";

    private int articleId;
    /**
     * Static, so every instance restarts the same loader slot instead of stacking new loaders.
     */
    private static final int GET_ARTICLE_DETAIL_ID = genLoaderId();

    private ViewpagerAdapter mAdapter;

    private int previousIndex = 0;
    private Drawable praiseDrawable;
    /**
     * Local praised state; doLoginJump checks it to stop a second praise request, and a successful
     * praise sets it.
     */
    private boolean isPraise = false;
    private boolean isComment = false;
    /**
     * Stays null until the first non-empty onUpdate; comment, reply and share actions check it and
     * do nothing while it is null.
     */
    private HomeArticleDetail homeArticleDetail = null;

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_praise)
    TextView mTvPraise;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.tv_travel_month)
    TextView mTvTravelMonth;
    @BindView(R.id.tv_consume)
    TextView mTvConsume;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    @BindView(R.id.tv_read)
    TextView mTvRead;
    @BindView(R.id.tv_submit_time)
    TextView mTvSubmitTime;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbLoading;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.rl_empty_view)
    RelativeLayout mRlEmpty;
    @BindView(R.id.divider_second)
    View mViewSecond;
    @BindView(R.id.divider_third)
    View mViewThird;
    @BindView(R.id.divider_fourth)
    View mViewFourth;
    @BindView(R.id.divider_fifth)
    View mViewFifth;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.ll_img)
    LinearLayout mLlImg;
    @BindView(R.id.rl_phone)
    RelativeLayout mRlPhone;
    @BindView(R.id.et_reply_num)
    TextView mEtReplyNum;
    @BindView(R.id.et_reply)
    TextView mEtReply;
    @BindView(R.id.rl_reply)
    RelativeLayout mRlReply;

    private String phone;
    private MyConfirmDialog mLoginDialog;
    private List<String> imageUrls;

    public static HomeArticleDetailFragment newInstance() {
        return new HomeArticleDetailFragment();

    }

    // 初始化界面
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Started here and stopped in onDestroy, so the share SDK lives as long as the fragment.
        ShareSDK.initSDK(getActivity());

        initHeader();
        initRlReply();
        initWebViewSetting();
        // Must come before savePushType below, because that call writes articleId, which is only
        // set here.
        initBundleData();
        initPraiseDrawable();
        bindListener();
        initEmptyView();

        savePushType();
    }

    private void initRlReply() {
        // A global flag decides whether the reply bar is shown at all.
        if(Constant.isEnableComment){
            mRlReply.setVisibility(View.VISIBLE);
        }else {
            mRlReply.setVisibility(View.GONE);
        }
    }

    private void initWebViewSetting() {
        WebViewSettingHelper webViewSettingHelper = new WebViewSettingHelper(mWebview);
        webViewSettingHelper.invokeSetting(WebViewSettingHelper.WebViewSettingStrategy.NO_ZOOM_USE_BROWSER);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only one fixed address is loaded inside the WebView itself. Every other link is
                // handed to an external ACTION_VIEW activity, and returning true keeps the WebView
                // from loading it as well.
                if(url != null && url.equals("http://3g.163.com/touch/")){
                    view.loadUrl(url);
                    return false;
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                return true;
            }
        });
    }

    protected void savePushType() {
        // Records this article under a fixed notice type id; the back button in onClick clears it
        // again.
        PushTypeCache.saveNoticeTypeIdAndObjectId("6", String.valueOf(articleId));
    }

    @Override
    public void onResume() {
        super.onResume();
        savePushType();
        // The local query runs before the remote fetch, so stored rows can show while the network
        // request is still pending.
        initLocalData();
        remoteData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(getActivity());
    }

    private void initBundleData() {
        // A missing extra gives article id 0 and a missing flag gives false.
        articleId = getActivity().getIntent().getIntExtra(ARTICLE_ID, 0);
        isComment = getActivity().getIntent().getBooleanExtra(IS_COMMENT, false);
    }

    private void initLocalData() {
        // A logged-in user is marked as not a visitor before the query, which uses that user's id.
        if (AuthProvider.INSTANCE.isUserLogin()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
        BasicListLoader loader = new BasicListLoader<>(HomeArticleDetail.class, this);

        // Rows must match article id, current user id and app project id; the where clause and its
        // parameters come from the same criteria object.
        ProviderCriteria criteria = new ProviderCriteria("articleId", articleId);
        criteria.addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("projectId", Config.APP_ID);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        // restartLoader replaces any earlier query under this id, so each resume re-queries with
        // the current ids; results go to onUpdate because this fragment is the listener.
        getLoaderManager().restartLoader(GET_ARTICLE_DETAIL_ID, null, loader);
    }

    private void remoteData() {
        showLoading();
        postAction(new GetHomeArticleDetailAction(articleId), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success only hides the spinner; the displayed content comes through onUpdate
                // from the loader.
                hideLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoading();
                // A connection failure sets the retry text, which the rl_empty_view click checks
                // before fetching again. Any other failure shows the not-exist text and cannot be
                // retried that way.
                if (errorType == ErrorTypeEnum.CONNECTION) {
                    showMessage(errorType.getMessage());
                    mTvEmpty.setText(R.string.load_fail_and_retry);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                } else {
                    mTvEmpty.setText(R.string.article_not_exist);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
                }
            }
        });
    }

    private void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // The spinner is swapped for the empty text after a 500 ms delay. The runnable returns
        // early once the fragment has no activity, so detached views are not touched.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) return;
                mTvEmpty.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    private void showEmpty() {
        mRlContent.setVisibility(View.GONE);
        mRlEmpty.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        mRlContent.setVisibility(View.VISIBLE);
        mRlEmpty.setVisibility(View.GONE);
    }

    private void bindListener() {
        mIvPhone.setOnClickListener(this);
        mTvPraise.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlEmpty.setOnClickListener(this);
        mEtReply.setOnClickListener(this);
        mEtReplyNum.setOnClickListener(this);
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(R.string.home_article_detail);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        mSimpleHeader.bindRightView(R.drawable.ic_share, null, this);
    }

    private void initEmptyView() {
        mTvEmpty.setText(R.string.get_detail_failed);
    }

    private void initPraiseDrawable() {
        // The bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws a drawable only by its own bounds.
        praiseDrawable = getResources().getDrawable(R.drawable.ic_praise_enable);
        // 这一步必须要做,否则不会显示.
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
    }

    private void updateData() {

        // Visitors always see the unpraised icon and keep isPraise false, even when the row says
        // the article was praised.
        if (!AuthProvider.INSTANCE.isVisitor()) {
            isPraise = homeArticleDetail.isHasPraise();
            if (isPraise) {
                // 已点赞（对于游客模式，依然默认未点赞）
                mTvPraise.setCompoundDrawables(null, null, praiseDrawable, null);
            }
        }
        int commentCount = homeArticleDetail.getCommentCount();
        // Counts above 1000 show as 999+. For example, 1500 gives 999+, while 1000 or 12 go
        // through the comment_num format string.
        String CommentCount = commentCount > 1000 ? "999+" : String.format(getContext().getString(R.string.comment_num),commentCount);
        mEtReplyNum.setText(CommentCount);
        mTvTitle.setText(homeArticleDetail.getTitle());
        mTvType.setText(homeArticleDetail.getTypeTitle());
        mTvArea.setText(homeArticleDetail.getAreaTitle());
        mTvPraise.setText(homeArticleDetail.getPraiseCount() + "");
        // The HTML is loaded with a null base URL, and the WebView is hidden when there is no
        // body.
        if (!TextUtils.isEmpty(homeArticleDetail.getRichTextContent())) {
            mWebview.loadDataWithBaseURL(null, homeArticleDetail.getRichTextContent(), "text/html", "utf-8", null);
        } else {
            mWebview.setVisibility(View.GONE);
        }

        // Each optional row below is hidden together with the divider before it when its value is
        // empty; otherwise it gets a label prefix.
        if (TextUtils.isEmpty(homeArticleDetail.getTravelMonths())) {
            mTvTravelMonth.setVisibility(View.GONE);
            mViewSecond.setVisibility(View.GONE);
        } else {
            mTvTravelMonth.setText("适合时间：" + homeArticleDetail.getTravelMonths());
        }

        if (TextUtils.isEmpty(homeArticleDetail.getAvgPrice())) {
            mTvConsume.setVisibility(View.GONE);
            mViewThird.setVisibility(View.GONE);
        } else {
            mTvConsume.setText("人均消费：" + "¥" + homeArticleDetail.getAvgPrice());
        }

        if (TextUtils.isEmpty(homeArticleDetail.getAddressDetail())) {
            mTvAddress.setVisibility(View.GONE);
            mViewFourth.setVisibility(View.GONE);
        } else {
            mTvAddress.setText("地址：" + homeArticleDetail.getAddressDetail());
        }

        // The phone is kept in a field because both phone click cases in onClick dial it.
        phone = homeArticleDetail.getContacts();
        if (TextUtils.isEmpty(phone)) {
            mRlPhone.setVisibility(View.GONE);
            mViewFifth.setVisibility(View.GONE);
        } else {
            mTvPhone.setText("电话：" + phone);
        }
        mTvRead.setText(homeArticleDetail.getReadCount() + "");
        mTvSubmitTime.setText(homeArticleDetail.getCreateTime());
        //图片展示
        if(homeArticleDetail.getImgUrls() == null || homeArticleDetail.getImgUrls().length == 0){
            // With no image URLs the whole strip is hidden.
            mLlImg.setVisibility(View.GONE);
        }else {
            mLlImg.setVisibility(View.VISIBLE);
            // Target width is the screen width minus 40 dp. For example, 1080 px minus 120 px (at
            // 3x density) gives 960 px.
            int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getWidth() - BasicUiUtils.dip2px(getActivity(),40);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = BasicUiUtils.dip2px(getActivity(),5);
            // Old images are removed first, so repeated updates do not append duplicates.
            mLlImg.removeAllViews();
            int i = 0;
            for (final String img : homeArticleDetail.getImgUrls()){
                final ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.img_home_default);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(layoutParams);
                // The tag holds the image's position, 0 for the first, which the click handler
                // passes as curr_index.
                imageView.setTag(i++);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The large-image page gets the clicked position and the full URL list of
                        // the current article.
                        bundle.putInt("curr_index",(Integer)v.getTag());
                        bundle.putStringArrayList("image_urls",new ArrayList<>(Arrays.asList(homeArticleDetail.getImgUrls())));
                        ContainerActivity.start(getActivity(), MenuFragmentTag.PartyLargeImageFragment, bundle);
                    }
                });
                // A fixed suffix is appended to each URL, and a default image shows until loading
                // finishes.
                ImageLoader.getInstance().displayImage(img + "!t720x1028.jpg", imageView
                        , ImageDisplayWithoutFadeInStrategy.HOME_AVATAR.getDisplayOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Only images narrower than the target width are resized. They are
                                // stretched to full width with their aspect ratio kept; for
                                // example, a 480x320 bitmap at width 960 gets 960x640. Wider
                                // images keep the shared wrap-content params.
                                if(loadedImage.getWidth() < width){
                                    LinearLayout.LayoutParams layoutParamsUrl = new LinearLayout.LayoutParams(width, width * loadedImage.getHeight() / loadedImage.getWidth());
                                    layoutParamsUrl.topMargin = BasicUiUtils.dip2px(getActivity(),5);
                                    imageView.setLayoutParams(layoutParamsUrl);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                });
                mLlImg.addView(imageView);

            }
        }
    }

    /**
     * 点赞
     */
    private void praiseArticle() {
        postAction(new PraiseHomeArticleAction(articleId), new RequestCallback<PraiseResult>() {
            @Override
            public void onSuccess(PraiseResult result) {
                // A result code of 0 means success, and any other code shows the server message.
                if (result.getCode() != 0) {
                    showMessage(result.getMessage());
                } else {
                    mTvPraise.setCompoundDrawables(null, null, praiseDrawable, null);
                    // The count is read back from the label and increased by one, so "12" becomes
                    // "13" without reloading.
                    mTvPraise.setText((Integer.valueOf(mTvPraise.getText().toString()) + 1) + "");
                    isPraise = true;
                    showMessage("点赞成功");
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        //防止快速重复点击
        if(FastClickUtils.isFastDoubleClick()){
            return;
        }
        // The header ids come from SimpleHeader, whose left and right views were bound with this
        // listener in initHeader.
        switch (v.getId()) {
            // The push type saved for this article is cleared before leaving.
            case R.id.tv_header_left:
                PushTypeCache.clearTypeIdAndObjectId();
                getActivity().onBackPressed();
                break;
            case R.id.tv_header_right:
                doNativeShare();
                break;
            case R.id.tv_praise:
                // 点赞
                doLoginJump();
                break;
            case R.id.iv_phone:
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                }
                break;
            case R.id.et_reply_num:
                goCommentFragment();
                break;
            case R.id.et_reply:
                showReplyDialog();
                break;
            case R.id.rl_phone:
                // 跳转到拨打电话界面
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                }
                break;
            case R.id.rl_empty_view:
                // A retry happens only when the empty text is the retry string that remoteData
                // sets on connection failure.
                if (mTvEmpty.getText().equals(getString(R.string.load_fail_and_retry))) {
                    remoteData();
                }
                break;
            default:
                break;
        }
    }

    private void goCommentFragment(){
        if (homeArticleDetail != null) {
            Bundle bundle = new Bundle();
            // The same comment type is also passed to the reply dialog, so both address the same
            // comment list.
            bundle.putInt("comment_type",PartyWorkReplyDialogFragment.BEAUTIFUL_HOME_REPLY_TYPE);
            bundle.putInt("content_id",homeArticleDetail.getArticleId());
            ContainerActivity.start(getContext(), MenuFragmentTag.CommentFragment, bundle);
        }
    }
    private void showReplyDialog() {
        // Visitors get a login prompt instead of the reply dialog.
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
        } else if (homeArticleDetail != null) {
            // Opens a reply dialog for this article with the beautiful-home reply type, passing
            // true and null as the remaining arguments.
            ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<PartyWorkReplyDialogFragment>() {
                @Override
                public PartyWorkReplyDialogFragment build() {
                    return PartyWorkReplyDialogFragment.newInstance(homeArticleDetail.getArticleId(), PartyWorkReplyDialogFragment.BEAUTIFUL_HOME_REPLY_TYPE, true,null);
                }
            }, CommonReplyDialogFragment.TAG);
        }
    }

    /**
     * 自带分享
     */
    private void doNativeShare(){
        if(homeArticleDetail != null){
            String title = homeArticleDetail.getTitle();
            String content = homeArticleDetail.getContent();
            // The text is cut to 20 characters plus "..."; for example, a 30-character text keeps
            // its first 20.
            if(content != null && content.length() > 20){
                content = content.substring(0, 20) + "...";
            }
            String url = homeArticleDetail.getPageUrl();
            // The share text is the title, then the content line (left out when empty), then the
            // page URL, each on its own line.
            NativeShareUtil.shareMsg(getActivity(),"分享到",getString(R.string.my_app_name),title + "\n" + (TextUtils.isEmpty(content) ? "" : content + "\n") + url,null);
        }
    }

    /**
     * 登录跳转
     */
    private void doLogin(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // After opening the login screen, every page except LoginActivity is destroyed.
        PageManager.INSTANCE.destroyExcept(LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_article_detail;
    }

    private void doLoginJump() {
        // Visitors are sent to login; logged-in users praise only if they have not already
        // praised.
        if (AuthProvider.INSTANCE.isVisitor()) {
            showLoginDialog();
        } else {
            // 判断是否已点过
            if (isPraise) {
                ToastUtil.toast("您已赞过该文章");
            } else {
                praiseArticle();
            }
        }
    }

    @Override
    public synchronized void onUpdate(List<HomeArticleDetail> data) {
        // Null or empty results leave the current view unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Only the first matching row is displayed.
        homeArticleDetail = data.get(0);
        updateData();
        hideEmpty();
        // The flag is cleared first, so later loader updates do not open the comment list again.
        if(isComment){
            isComment = false;
            goCommentFragment();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void doShare() {

        FragmentManager fragmentManager = getFragmentManager();
        // An existing dialog with this tag is reused, and a new one is built for the current
        // article only when none is found.
        ShareDialogFragment dialog = (ShareDialogFragment) fragmentManager.findFragmentByTag(ShareDialogFragment.TAG);
        if (dialog == null) {
            dialog = ShareDialogFragment.newInstance(homeArticleDetail);
        }

        // Showing is skipped when the dialog is already added, so repeated calls do not add it
        // twice.
        if (!dialog.isAdded()) {
            dialog.show(fragmentManager, ShareDialogFragment.TAG);
        }
    }
}
