/*
 * Shows an app-share screen with a QR-code image, a system share chooser and ShareSDK platform
 * shares. On creation it sizes the QR panel from the screen width, starts a loader for stored
 * ShareUrl records and posts GetQrcodeUrlAction while a loading view covers the content. onUpdate
 * takes the first ShareUrl record, stores the share link and QR image URL in shareUrl and
 * qrcodeUrl, reveals the content and loads the image. A single onClick dispatcher, guarded by a
 * fast-click check, routes header, QR-image, retry and platform clicks. Platform shares send
 * mParams through ShareSDK, log Umeng events and report the outcome through one shared toast
 * listener.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetQrcodeUrlAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.ShareUrl;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplicationShareFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<ShareUrl>> {

    /**
     * Umeng event ids passed to MobclickAgent.onEvent, one per share platform.
     */
    private static final String SHARE_EVENT_COUNT_WEICHART        = "doshare_wechat";
    private static final String SHARE_EVENT_COUNT_WECHATCIRCLE    = "doshare_wechat_circle";
    private static final String SHARE_EVENT_COUNT_SINAWEIBO        = "doshare_sina_weibo";
    private static final String SHARE_EVENT_COUNT_QQ            = "doshare_sina_qq";
    /**
     * ShareSDK platform names looked up with ShareSDK.getPlatform; umengSocialEventCount also
     * stores them as the weibo id of the social event.
     */
    private static final String SHARE_PLATFORM_FLAG_WEICHART      = "Wechat";
    private static final String SHARE_PLATFORM_FLAG_WECHATCIRCLE  = "WechatMoments";
    private static final String SHARE_PLATFORM_FLAG_SINAWEIBO      = "SinaWeibo";
    private static final String SHARE_PLATFORM_FLAG_QQ          = "QQ";

    @BindView(R.id.simple_header)
    SimpleHeader      simpleHeader;
    @BindView(R.id.ll_share)
    LinearLayout      mLlShare;
    @BindView(R.id.ll_qrcode)
    LinearLayout      mLlQrcode;
    @BindView(R.id.iv_qrcode)
    ImageView         mIvQrcode;
    @BindView(R.id.vg_empty_container)
    View              mVwEmpty;
    @BindView(R.id.tv_empty)
    TextView          mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    ProgressBar       mPbEmptyLoader;
    @BindView(R.id.ll_content)
    LinearLayout      mLlContent;

    /**
     * Screen width in pixels, set by getScreenWidth; initView reads it, so it must be captured
     * first.
     */
    private int width;

    /**
     * Both are taken from the first ShareUrl record in onUpdate and stay null until then.
     */
    private String shareUrl,  qrcodeUrl;

    /**
     * Filled by initData with the platforms whose client passes isClientValid; a valid Wechat
     * client adds two entries.
     */
    private List<ApplicationShareType> typeList = new ArrayList<>();

    /**
     * Built by initShareParams and null until it runs; the share methods pass it to ShareSDK, and
     * doQQShare reads its image URL.
     */
    private Platform.ShareParams mParams = null;

    public static ApplicationShareFragment newInstance() {
        return new ApplicationShareFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_application_share;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // getScreenWidth must run before initView, which sizes views from width.
        initHeader();
        getScreenWidth();
        initView();
        bindListener();
        initLocalData();
        getQrcodeUrl();
    }

    private void initHeader() {
        simpleHeader.setCenterText(R.string.application_share);
        simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        simpleHeader.bindRightView(R.drawable.ic_share, null, this);
    }

    private void getScreenWidth() {
        width = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initData() {
        // ShareSDK is initialised before any platform is queried; typeList is not cleared, so
        // another call would append the same types again.
        ShareSDK.initSDK(getActivity());

        if (ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_WEICHART).isClientValid()) {
            typeList.add(ApplicationShareType.TYPE_WECHAT);
            typeList.add(ApplicationShareType.TYPE_WECHAT_CIRCLE);
        }

        if (ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_SINAWEIBO).isClientValid()) {
            typeList.add(ApplicationShareType.TYPE_SINA_WEIBO);
        }

        if (ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_QQ).isClientValid()) {
            typeList.add(ApplicationShareType.TYPE_QQ);
        }
    }

    private void initView() {

        // The panel is full width and 7/6 as tall, and the image is a square of 2/3 width; for
        // width 1080 this gives 1080x1260 and 720x720 with integer division.
        ViewGroup.LayoutParams layoutParams = mLlQrcode.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 7 / 6;
        mLlQrcode.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams qcodeLayoutParams = mIvQrcode.getLayoutParams();
        qcodeLayoutParams.width = width * 2 / 3;
        qcodeLayoutParams.height = width * 2 / 3;
        mIvQrcode.setLayoutParams(qcodeLayoutParams);
    }

    private void bindListener() {
        mVwEmpty.setOnClickListener(this);
        mIvQrcode.setOnClickListener(this);
    }

    private void initLocalData() {

        // The loader queries ShareUrl and delivers the results to onUpdate; restartLoader replaces
        // any earlier loader with this id, so the callback goes to this instance.
        BasicListLoader loader = new BasicListLoader(ShareUrl.class, this);
        getLoaderManager().restartLoader(LOADER_ID, null, loader);
    }

    /**
     * Static, so every instance of this fragment uses the same loader id.
     */
    private static final int LOADER_ID = genLoaderId();

    private void getQrcodeUrl() {
        // Both callbacks leave the retry view showing; onSuccess ignores the returned data, and
        // the content appears only when onUpdate gets a record.
        showLoading();

        postAction(new GetQrcodeUrlAction(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoading();
                showMessage(errorType.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Drops a click that follows the previous one too closely, before any case is checked.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.drawable.ic_setting_wechat:
                if (Config.APPLICATION_SHARE) {
                    doWechatShare();
                }
                break;

            case R.drawable.ic_setting_friend:
                if (Config.APPLICATION_SHARE) {
                    doWechatCircleShare();
                }

                break;
            case R.drawable.ic_setting_weibo:
                if (Config.APPLICATION_SHARE) {
                    doSinaWeiboShare();
                }
                break;
            case R.drawable.ic_setting_qq:
                if (Config.APPLICATION_SHARE) {
                    doQQShare();
                }
                break;
            // The header views are bound with this fragment as their click listener in initHeader.
            case R.id.tv_header_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_header_right:
                // imgPath is null, so shareMsg sends the app name and link as plain text.
                shareMsg("分享到", getString(R.string.my_app_name), getString(R.string.my_app_name) + "\n" + shareUrl, null);
                break;
            case R.id.iv_qrcode:
                // isLoadTrue is false only after a failed load or an empty URL, so only then does
                // a tap retry.
                if (!isLoadTrue) {
                    showMessage("图片重新加载中...");
                    loadImage();
                }
                break;
            case R.id.vg_empty_container:
                // The empty container doubles as the retry button once hideLoading shows the
                // failure text.
                getQrcodeUrl();
                break;
            default:
                break;
        }
    }



        /**
         * Builds the webpage share parameters for the Wechat and Weibo shares from qrcodeUrl and
         * shareUrl; qrcodeUrl must be non-null, or replace throws.
         */
        private void initShareParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);


        // String.replace swaps every "300" for "70"; for example "q/300/a300.png" becomes
        // "q/70/a70.png".
        String imageUrl = qrcodeUrl.replace("300","70");
        sp.setTitle(getString(R.string.my_app_name));
        sp.setText(getString(R.string.my_app_name) + "\n" + shareUrl);
        sp.setImageUrl(imageUrl);
        sp.setUrl(shareUrl);

            mParams = sp;
        }

    /**
     * Each share method gets the platform, attaches the shared listener, shares and then logs the
     * Umeng event; the share result arrives later through the listener.
     */
    private void doWechatShare() {
        Platform platform = ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_WEICHART);
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.share(mParams);
        umengSocialEventCount(SHARE_PLATFORM_FLAG_WEICHART, SHARE_EVENT_COUNT_WEICHART);
    }

    private void doWechatCircleShare() {
        Platform platformWechatCircle = ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_WECHATCIRCLE);
        platformWechatCircle.setPlatformActionListener(mPlatformActionListener);
        platformWechatCircle.share(mParams);
        umengSocialEventCount(SHARE_PLATFORM_FLAG_WECHATCIRCLE, SHARE_EVENT_COUNT_WECHATCIRCLE);
    }

    private void doSinaWeiboShare() {
        Platform platformSinaWeibo = ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_SINAWEIBO);
        platformSinaWeibo.setPlatformActionListener(mPlatformActionListener);
        platformSinaWeibo.SSOSetting(true);
        platformSinaWeibo.share(mParams);
        umengSocialEventCount(SHARE_PLATFORM_FLAG_SINAWEIBO, SHARE_EVENT_COUNT_SINAWEIBO);
    }

    private void doQQShare() {
        // QQ gets its own parameters: the title link and text are both shareUrl, and the image URL
        // is reused from mParams.
        Platform.ShareParams qeparams = new Platform.ShareParams();
        qeparams.setTitle(getString(R.string.my_app_name));
        qeparams.setTitleUrl(shareUrl);
        qeparams.setText(shareUrl);
        qeparams.setImageUrl(mParams.getImageUrl());
        Platform platformQQ = ShareSDK.getPlatform(getActivity(), SHARE_PLATFORM_FLAG_QQ);
        platformQQ.setPlatformActionListener(mPlatformActionListener);
        platformQQ.share(qeparams);
        umengSocialEventCount(SHARE_PLATFORM_FLAG_QQ, SHARE_EVENT_COUNT_QQ);
    }

    /**
     * Counts the plain event, then sends a social event carrying the last user account, with the
     * platform name as the weibo id; the media type is WEIXIN_FRIENDS for every platform.
     */
    private void umengSocialEventCount(String platformStr, String countStr) {
        MobclickAgent.onEvent(AppContextUtil.getContext(), countStr);
        UMPlatformData umPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS ,AuthProvider.INSTANCE.getLastUserAccount());
        umPlatformData.setWeiboId(platformStr);
        MobclickAgent.onSocialEvent(AppContextUtil.getContext(), umPlatformData) ;
    }

    /**
     * Shared by all four share methods; the toasts use the application context rather than the
     * fragment's activity.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Toast.makeText(AppContextUtil.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Toast.makeText(AppContextUtil.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(AppContextUtil.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the content and shows the empty container with a spinner and loading text, with any
     * icon cleared.
     */
    protected void showLoading() {
        mLlContent.setVisibility(View.GONE);
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Leaves the empty container visible with retry text and a failure icon; only onUpdate hides
     * the container.
     */
    private void hideLoading() {
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.load_fail_and_retry);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
        mPbEmptyLoader.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(List<ShareUrl> data) {
        // A null or empty result leaves the loading or retry view as it is.
        if (data == null || data.size() == 0) {
            return;
        }
        mLlContent.setVisibility(View.VISIBLE);
        mVwEmpty.setVisibility(View.GONE);
        // Only the first record is used; any further records are ignored.
        shareUrl = data.get(0).getShareUrl();
        qrcodeUrl = data.get(0).getUrl();
        loadImage();

    }

    private void loadImage() {
        // An empty URL counts as a failed load, so a tap on the image retries it.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            isLoadTrue = false;
            mIvQrcode.setImageResource(R.drawable.img_load_fail);
            return;
        }
        // isLoadTrue becomes true when loading starts, so taps during a load don't start another
        // one; a failure sets it false, and cancellation leaves it unchanged.
        ImageLoader.getInstance().displayImage(qrcodeUrl, mIvQrcode, ImageDisplayWithoutFadeInStrategy.QRCODE_AVATAR.getDisplayOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                isLoadTrue = true;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                isLoadTrue = false;
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                isLoadTrue = true;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Starts true, so a tap before any load attempt doesn't trigger a reload.
     */
    private boolean isLoadTrue = true;

    /**
     * With no image path the intent is plain text; with an existing file it becomes image/jpg and
     * attaches the file Uri; a path to a missing file leaves the type unset. The chooser is titled
     * activityTitle.
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

}
