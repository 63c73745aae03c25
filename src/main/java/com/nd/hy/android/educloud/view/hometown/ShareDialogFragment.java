/*
 * Shows a full-width bottom dialog with a grid of ways to share one article: through ShareSDK
 * platforms, by copying its URL, or by opening it in a browser. newInstance stores the article in
 * the arguments under the key that mHomeArticleDetail is restored from. afterCreate runs four
 * steps in order: initData picks options from the installed share clients, initShareParams builds
 * base parameters from the article, initGridView shows typeList, and bindListener maps a tapped
 * cell back to typeList. Each platform method derives its own parameters from mParams, shares, and
 * logs analytics before doShare dismisses the dialog.
 */
package com.nd.hy.android.educloud.view.hometown;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.HomeArticleDetail;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ShareDialogFragment";
    /**
     * Options shown in the grid, in grid order. The adapter and the item click listener both index
     * this same list, so their positions line up.
     */
    private List<ShareType> typeList = new ArrayList<>();
    @BindView(R.id.gv_grid)
    GridView mGvGrid;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    private BaseVHListAdapter<ShareType> mAdapter;
    @Restore("homeTownDetail")
    private HomeArticleDetail mHomeArticleDetail;
    /**
     * Base share parameters, built once by initShareParams. Every platform share method reads from
     * them, so they must exist before any tap.
     */
    private Platform.ShareParams mParams;


    /**
     * ShareSDK platform names passed to getPlatform. umengSocialEventCount also records them as
     * the platform id.
     */
    private static final String SHARE_PLATFORM_FLAG_WEICHART = "Wechat";
    private static final String SHARE_PLATFORM_FLAG_WECHATCIRCLE = "WechatMoments";
    private static final String SHARE_PLATFORM_FLAG_SINAWEIBO="SinaWeibo";
    private static final String SHARE_PLATFORM_FLAG_QQ="QQ";
    private static final String SHARE_PLATFORM_FLAG_QZone="QZone";

    /**
     * Umeng event ids counted by MobclickAgent.onEvent, one per platform.
     */
    private static final String SHARE_EVENT_COUNT_WEICHART = "doshare_wechat";
    private static final String SHARE_EVENT_COUNT_WECHATCIRCLE = "doshare_wechat_circle";
    private static final String SHARE_EVENT_COUNT_SINAWEIBO="doshare_sina_weibo";
    private static final String SHARE_EVENT_COUNT_QQ="doshare_sina_qq";
    private static final String SHARE_EVENT_COUNT_QZONE="doshare_sina_qzone";

    /**
     * Reports the outcome of any platform share with a toast. It uses the application context
     * because doShare dismisses the dialog right after starting a share, so these callbacks may
     * arrive after the fragment is gone.
     */
    private PlatformActionListener mPlatformActionListener=new PlatformActionListener() {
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

    public static ShareDialogFragment newInstance(HomeArticleDetail homeTownDetail) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        // This key matches the @Restore name on mHomeArticleDetail.
        bundle.putSerializable("homeTownDetail", homeTownDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //将屏幕的宽度设置给dialog
        p.width = display.getWidth();
        //设置
        dialog.getWindow().setAttributes(p);
        // Bottom gravity, together with the screen width set above, places the dialog as a
        // full-width panel at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // initData must run before initGridView so the adapter starts with the full option list,
        // and initShareParams must run before any share because every share method reads mParams.
        initData();
        initShareParams();
        initGridView();
        bindListener();
    }



    private void initData() {

        Platform sharedects= ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_WEICHART);
        // One installed-client check on the WeChat platform enables both the WeChat and WeChat
        // Moments options.
        if(sharedects.isClientValid()){
            typeList.add(ShareType.TYPE_WECHAT);
            typeList.add(ShareType.TYPE_WECHAT_CIRCLE);
        }
        sharedects=ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_SINAWEIBO);
        if(sharedects.isClientValid()){
            typeList.add(ShareType.TYPE_SINA_WEIBO);
        }


        sharedects=ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_QQ);
        if(sharedects.isClientValid()){
            typeList.add(ShareType.TYPE_QQ);
        }
        // The QZone, copy-link and browser options are added without any client check, so the grid
        // always has at least these three.
        typeList.add(ShareType.TYPE_QZON);

        typeList.add(ShareType.TYPE_COPY_URL);
        typeList.add(ShareType.TYPE_OPEN_WITH_BROWSER);

    }

    private void initShareParams() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_TEXT);
        // Only the last setShareType value, SHARE_WEBPAGE, stays in effect.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        shareParams.setTitle(mHomeArticleDetail.getTitle());
        shareParams.setText(mHomeArticleDetail.getContent());
        shareParams.setComment(mHomeArticleDetail.getContent());
        shareParams.setUrl(mHomeArticleDetail.getPageUrl());
        String[] imgUrl = mHomeArticleDetail.getImgUrls();
        String imageUrl = "";
        // The cover image comes first; otherwise the first of the article's image URLs is used,
        // and with neither the image URL is an empty string. Example: no cover and images {u1, u2}
        // gives u1.
        if (!TextUtils.isEmpty(mHomeArticleDetail.getContentCoverImg())) {
            imageUrl = mHomeArticleDetail.getContentCoverImg();
        } else if(imgUrl != null && imgUrl.length > 0){
            imageUrl = imgUrl[0];
        }
        shareParams.setImageUrl(imageUrl);
        // The full array is also kept, for the platform methods that copy getImageArray.
        shareParams.setImageArray(imgUrl);
        this.mParams = shareParams;
    }

    private void initGridView() {
        // The adapter holds typeList itself, so the list must be filled before this point for the
        // options to show.
        mAdapter = new BaseVHListAdapter<ShareType>(getActivity(), typeList) {
            @Override
            protected View newView(int i) {
                return mInflater.inflate(R.layout.list_item_share, null);
            }

            @Override
            protected ViewHolder<ShareType> newViewHolder(int i) {
                return new ShareHolder();
            }

            @Override
            protected int getHolderTag() {
                return R.id.tag_holder;
            }
        };
        mGvGrid.setAdapter(mAdapter);
    }

    private void bindListener() {
        mTvCancel.setOnClickListener(this);
        mGvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes typeList because the adapter was built on that same list.
                ShareType type = typeList.get(position);
                doShare(type);
            }
        });
    }

    private void doShare(ShareType type) {
        // When sharing is turned off in Config, a tap does nothing and the dialog stays open.
        if(!Config.APPLICATION_SHARE){
            return;
        }
        switch (type) {
            case TYPE_WECHAT:
                doWechatShare();
                break;
            case TYPE_WECHAT_CIRCLE:
                doWechatCircleShare();
                break;
            case TYPE_SINA_WEIBO:
                doSinaWeiboShare();
                break;
            case TYPE_QQ:
                doQQShare();
                break;
           case TYPE_QZON:
               doQzoneShare();
               break;
            case TYPE_COPY_URL:
                doCopyUrl();
                break;
            case TYPE_OPEN_WITH_BROWSER:
                doOpenWithBorwser();
                break;
        }
        // Reached after every option, including copy and browser, so with sharing on one tap
        // always closes the dialog.
        dismiss();
    }


    /**
     * 微信分享
     */
    private void doWechatShare(){
        Platform sharedects= ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_WEICHART);
        sharedects.setPlatformActionListener(mPlatformActionListener);

        // WeChat and WeChat Moments share mParams exactly as built, with no trimming of the text.
        sharedects.share(mParams);

        umengSocialEventCount(SHARE_PLATFORM_FLAG_WEICHART, SHARE_EVENT_COUNT_WEICHART);
    }

    /**
     * 微信朋友圈分享
     */
    private void doWechatCircleShare() {
        Platform sharedects=ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_WECHATCIRCLE);
        sharedects.setPlatformActionListener(mPlatformActionListener);
        sharedects.share(mParams);
        umengSocialEventCount(SHARE_PLATFORM_FLAG_WECHATCIRCLE, SHARE_EVENT_COUNT_WECHATCIRCLE);

    }

    /**
     * 新浪微博平台
     */
    private void doSinaWeiboShare() {
        Platform.ShareParams swParams = new Platform.ShareParams();
        swParams.setTitle(mParams.getTitle());
        swParams.setComment(mParams.getComment());
        String sText = mParams.getText();
        // Weibo text is capped at 120 characters plus "...", and the page URL is appended directly
        // after it. Example: 150 characters of content become its first 120 characters, then
        // "...", then the URL.
        if (sText != null && sText.length() > 120) {
            sText = sText.substring(0, 120) + "...";
        }
        swParams.setText(sText + mParams.getUrl());
        swParams.setImageArray(mParams.getImageArray());
        swParams.setImageUrl(mParams.getImageUrl());
        swParams.setSite(getResources().getString(R.string.my_app_name));

        Platform sina= ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_SINAWEIBO);
        sina.setPlatformActionListener(mPlatformActionListener);
        sina.SSOSetting(true);
        sina.share(swParams);
        umengSocialEventCount(SHARE_PLATFORM_FLAG_SINAWEIBO, SHARE_EVENT_COUNT_SINAWEIBO);
    }


    private void  doQQShare(){
        String sText = mParams.getText();
        // QQ gets a tighter cap: text longer than 38 characters is cut to 38 plus "...". The page
        // URL goes in as the title link rather than in the text.
        if (sText != null && sText.length() > 38) {
            sText = sText.substring(0, 38) + "...";
        }
        Platform.ShareParams swParams = new Platform.ShareParams();
        swParams.setTitle(mParams.getTitle());
        swParams.setTitleUrl(mParams.getUrl());
        swParams.setText(sText);
        swParams.setImageUrl(mParams.getImageUrl());

        Platform qzone= ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_QQ);
        qzone.setPlatformActionListener(mPlatformActionListener);

        qzone.share(swParams);

        umengSocialEventCount(SHARE_PLATFORM_FLAG_QQ, SHARE_EVENT_COUNT_QQ);
    }

    /***
     * qzone 分享
     */
    private void doQzoneShare(){
        Platform.ShareParams swParams = new Platform.ShareParams();
        swParams.setTitle(mParams.getTitle());
        swParams.setTitleUrl(mParams.getUrl());
        swParams.setComment(mParams.getComment());
        String sText = mParams.getText();
        // Same 120-character cap as Weibo, but here the URL goes into the title link and the site
        // URL instead of the text.
        if (sText != null && sText.length() > 120) {
            sText = sText.substring(0, 120) + "...";
        }
        swParams.setText(sText);
        swParams.setImageUrl(mParams.getImageUrl());
        swParams.setImageArray(mParams.getImageArray());
        // The site name comes from the app name string resource.
        swParams.setSite(getResources().getString(R.string.my_app_name));
        swParams.setSiteUrl(mParams.getUrl());

        Platform qzone= ShareSDK.getPlatform(getActivity(),SHARE_PLATFORM_FLAG_QZone);
        qzone.setPlatformActionListener(mPlatformActionListener);

        qzone.share(swParams);

        umengSocialEventCount(SHARE_PLATFORM_FLAG_QZone, SHARE_EVENT_COUNT_QZONE);
    }

    private void umengSocialEventCount(String shareFlag,String eventFlag) {
        // Logs two events: a plain count under eventFlag, and a social event for the last
        // signed-in account. The social event's media is fixed to WEIXIN_FRIENDS for every
        // platform, and only the weibo id, set to shareFlag, tells the platforms apart.
        MobclickAgent.onEvent(AppContextUtil.getContext(), eventFlag);
        UMPlatformData mUMPlatformData =
                new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, AuthProvider.INSTANCE.getLastUserAccount());
        mUMPlatformData.setWeiboId(shareFlag);
        MobclickAgent.onSocialEvent(AppContextUtil.getContext(), mUMPlatformData);
    }

    /**
     * android.content.ClipboardManager and its setText need API 11, which this annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doCopyUrl() {
        ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Copies the raw page URL, not the text share parameters.
        cmb.setText(mHomeArticleDetail.getPageUrl()) ;

    }

    private void doOpenWithBorwser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The receiving activity must declare both categories, so only apps that handle web links
        // match this intent.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse( mHomeArticleDetail.getPageUrl()));
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Only the cancel text is registered with this listener; grid taps go through the item
        // click listener set in bindListener.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Holder for a grid cell. onBindView attaches its field through the generated
     * ShareDialogFragment$ShareHolder_ViewBinding.
     */
    class ShareHolder implements ViewHolder<ShareType> {
        @BindView(R.id.tv_share)
        TextView mTvShare;

        @Override
        public void onBindView(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void populateView(int i, ShareType shareType) {
            mTvShare.setText(shareType.getTypeName());
            // getTypeId is used as a drawable resource id shown above the label; the zeros leave
            // the other sides without a drawable.
            mTvShare.setCompoundDrawablesWithIntrinsicBounds(0, shareType.getTypeId(), 0, 0);

        }
    }
}
