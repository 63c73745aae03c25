/*
 * Shows the signed-in user's profile page: name, account, points, an unread-message badge, the
 * current project and a pending-download marker, with rows that open other screens through
 * ContainerActivity. afterCreate fills the views from the locally stored user and caches. onResume
 * then refreshes the download marker and asks the server for user info, redrawing from the stored
 * user on success. An avatar change arrives as a "changePhoto" event: the picked image is shown at
 * once and uploaded behind a progress dialog. Every upload outcome keeps or restores an avatar,
 * deletes the local file and dismisses the dialog after 800 ms.
 */
package com.nd.hy.android.educloud.view.setting;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.ChangeUserAvatarAction;
import com.nd.hy.android.educloud.action.GetUserInfoAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.HasDownloadTaskCache;
import com.nd.hy.android.educloud.cache.IsSingleProjectCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.DownloadInfo;
import com.nd.hy.android.educloud.model.UploadUserAvatar;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.PhotoUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;

import java.io.File;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<DownloadInfo>> {

    private static final int GET_REMAIN_DOWN_ID = genLoaderId();
    @BindView(R.id.simple_header)
    SimpleHeader simpleHeader;
    @BindView(R.id.iv_user)
    RoundedImageView mIvUser;
    @BindView(R.id.tv_download_manager)
    TextView mTvDownloadManager;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.tv_down_remain)
    TextView tvDownRemain;
    @BindView(R.id.rl_point)
    RelativeLayout mRlPoint;
    @BindView(R.id.tv_point_value)
    TextView mTvPointValue;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.rl_personal_info)
    RelativeLayout mRlInfo;
    @BindView(R.id.rl_project)
    RelativeLayout mRlProject;
    @BindView(R.id.tv_project_name)
    TextView mTvProjectName;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_video_conference)
    TextView mTvVideoConference;
    @BindView(R.id.divider_video_conference)
    View mDividerVideoConference;
    @BindView(R.id.tv_study_rank)
    TextView mTvStudyRank;
    @BindView(R.id.tv_system_message)
    TextView mTvSystemMsg;
    @BindView(R.id.tv_msg_remain)
    TextView mTvMsgRemain;
    @BindView(R.id.tv_study_portfolio)
    TextView tvStudyPortfolio;
    /**
     * Snapshot of the stored user, reloaded on every initUser call; when it is null, the name,
     * account and points views keep their layout defaults.
     */
    private User mCurUser;
    private PickAblumDialogFragment mPickAblumDialogFragment;
    /**
     * Progress dialog for the avatar upload, found by tag or created in showUploading, so the
     * callbacks and onUploadFinally all act on the same instance.
     */
    private ImageUploadingDialogFragment mImageUploading;
    /**
     * Both flags are set true when a changePhoto event starts; the first goes false as soon as the
     * request answers.
     */
    private boolean mUploadIngUserLogo = false;  //用户头像是否正在上传
    private boolean mUpdatIngUserLogo = false;   //用户头像上传有没有成功
    private String mUserLogoUrl;
    /**
     * Last avatar URL known to be saved. It is set from the stored user in initUser and from a
     * successful upload, and it is redrawn after a failed upload to undo the instant preview.
     */
    private String mAvatar;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Fills views from local data only; the server refresh of the user waits for onResume.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initUser();
        initHeader();
        initView();
        initProjectName();
        bindListener();
    }

    /**
     * Reads the stored user again on each call, so calling it after GetUserInfoAction redraws from
     * whatever is stored at that moment.
     */
    private void initUser() {
        mCurUser = UserDao.getCurUser();

        if (mCurUser != null) {
            mAvatar =  mCurUser.getPicUrl();
            showUserImage(mCurUser.getPicUrl());
            // A null or empty real name hides the title view instead of showing a blank line.
            if (TextUtils.isEmpty(mCurUser.getRealName())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(mCurUser.getRealName());
            }

            mTvAccount.setText("帐号:" + mCurUser.getIdCard());
            mTvPointValue.setText(mCurUser.getUserPoint()+"");

            // The unread badge shows only for a positive count; zero or less hides it.
            mTvMsgRemain.setVisibility(mCurUser.getUnReadCount()>0?View.VISIBLE:View.GONE);
        }
    }
    
    /**
     * Requests the user by the id from AuthProvider. On success it does not read the fields of
     * result; it calls initUser, which reads UserDao again. A null result is reported with the
     * connection error message.
     */
    private void remoteUserInfo(){
        postAction(new GetUserInfoAction(String.valueOf(AuthProvider.INSTANCE.getUserId())),
                new RequestCallback<User>() {
                    @Override
                    public void onSuccess(User result) {
                        if (result == null) {
                            showMessage(ErrorTypeEnum.CONNECTION.getMessage());
                            return;
                        } else {
                            initUser();
                        }
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        showMessage(errorType.getMessage());
                    }
                }
        );
    }

    private void initHeader() {
        simpleHeader.setCenterText(R.string.main_setting);
        simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    /**
     * The project title is read without a null check, so ProjectCache must hold a project here. In
     * single-project mode the arrow is hidden, to match onClick, which then opens nothing for the
     * project row.
     */
    private void initProjectName() {
        mTvProjectName.setText(ProjectCache.getProject().getTitle());
        if (IsSingleProjectCache.getFlag()) {
            mIvArrow.setVisibility(View.GONE);
        }
    }


    /**
     * The entry and its divider follow the same Config flag, so no stray divider is left when the
     * entry is hidden.
     */
    private void initView() {
        mTvVideoConference.setVisibility(Config.VIDEO_CONFERENCE? View.VISIBLE : View.GONE);
        mDividerVideoConference.setVisibility(Config.VIDEO_CONFERENCE? View.VISIBLE : View.GONE);
    }

    /**
     * Every clickable row routes to onClick; the header's left view is wired in initHeader
     * instead.
     */
    private void bindListener() {
        mTvDownloadManager.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mIvUser.setOnClickListener(this);
        mRlPoint.setOnClickListener(this);
        mRlInfo.setOnClickListener(this);
        mRlProject.setOnClickListener(this);
        mTvStudyRank.setOnClickListener(this);
        mTvSystemMsg.setOnClickListener(this);
        mTvVideoConference.setOnClickListener(this);
        tvStudyPortfolio.setOnClickListener(this);
    }

    /**
     * Runs on every return to this page, so the download marker and user info are refreshed after
     * visiting the screens opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDownInfo();
        remoteUserInfo();
    }

    /**
     * Passes the avatar value through Config.initUserLogo before loading, using the avatar display
     * style without fade-in.
     */
    private void showUserImage(String avatar) {
        UniversalImageLoaderHelper.showImage(Config.initUserLogo(avatar), mIvUser, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
    }

    /**
     * The marker follows HasDownloadTaskCache; opening the download manager clears that flag.
     */
    private void loadDownInfo() {
        if(HasDownloadTaskCache.getFlag()){
            tvDownRemain.setVisibility(View.VISIBLE);
        }else{
            tvDownRemain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too close to the previous one are dropped before any
        // branch runs.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "PERSON_INFO");
                ContainerActivity.start(getActivity(), MenuFragmentTag.PersonalInfoFragment, null);
                break;
            case R.id.tv_download_manager:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "DOWNLOAD_MNG");
                // The flag is cleared before navigating, so loadDownInfo hides the marker when the
                // user comes back.
                HasDownloadTaskCache.setFlag(false);
                ContainerActivity.start(getActivity(), MenuFragmentTag.DownloadManagerFragment, null);
                break;
            case R.id.tv_setting:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "SETTING");
                ContainerActivity.start(getActivity(), MenuFragmentTag.SettingFragment, null);
                break;
            case R.id.rl_point:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "POINT");
                ContainerActivity.start(getActivity(), MenuFragmentTag.PointsFragment, null);
                break;
            case R.id.rl_personal_info:
                ContainerActivity.start(getActivity(), MenuFragmentTag.PersonalInfoFragment, null);
                break;
            case R.id.rl_project:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "PLATFORM_CHANGE");
                // Single-project users still log the analytics event, but no switch screen opens.
                if (!IsSingleProjectCache.getFlag()) {
                    ContainerActivity.start(getActivity(), MenuFragmentTag.ChangePlatformFragment, null);
                }
                break;
            // Header back button bound in initHeader; getActivity can be null once the fragment is
            // detached, hence the check.
            case R.id.tv_header_left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // bindListener registers no listener for tv_share or tv_feed_back.
            case R.id.tv_share:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "APP_SHARE");
                ContainerActivity.start(getActivity(), MenuFragmentTag.ApplicationShareFragment, null);
                break;
            case R.id.tv_feed_back:
                AnalyticsAgent.onEvent(getActivity(), "MINE", "FEEDBACK");
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.tv_study_rank:
                ContainerActivity.start(getActivity(), MenuFragmentTag.RankFragment, null);
                break;
            case R.id.tv_system_message:
                ContainerActivity.start(getActivity(), MenuFragmentTag.MessageFragment, null);
                break;
            case R.id.tv_video_conference:
                // safeShowDialogFragment is given a builder and the dialog's TAG rather than a
                // ready dialog instance.
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<VideoConferenceTipDialog>(){

                    @Override
                    public VideoConferenceTipDialog build() {
                        return VideoConferenceTipDialog.newInstance();
                    }
                }, VideoConferenceTipDialog.TAG);
                break;
            case R.id.tv_study_portfolio:
                ContainerActivity.start(getActivity(), MenuFragmentTag.StudyPortfolioFragment, null);
                break;

        }

    }

    @Override
    public void onUpdate(List<DownloadInfo> entity) {
        // A null list leaves the marker as it is; an empty list counts as all finished and hides
        // it.
        if(entity == null){
            return;
        }
        boolean allFinish = true;
        // The loop stops at the first entry whose status is not 2. For example, statuses [2, 2, 1]
        // stop at the third entry and show the marker.
        for(DownloadInfo downloadInfo : entity){
            // 2: download finished
            if(2 != downloadInfo.getDownloadStatus()){
                allFinish = false;
                break;
            }
        }

        if(allFinish){
            tvDownRemain.setVisibility(View.GONE);
        }else{
            tvDownRemain.setVisibility(View.VISIBLE);
        }
    }

    //*******************用户修改头像相关*****************

    //开始上传图片
    private void showUploading() {
        // Looks the dialog up by tag first, so a dialog that is already showing is reused rather
        // than stacked; the isAdded check keeps show from running twice.
        mImageUploading = (ImageUploadingDialogFragment) getFragmentManager().findFragmentByTag(ImageUploadingDialogFragment.TAG);
        if (mImageUploading == null) {
            mImageUploading = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading);
        }
        if (!mImageUploading.isAdded()) {
            mImageUploading.show(getFragmentManager(), ImageUploadingDialogFragment.TAG);
        }
    }

    /**
     * Runs for each "changePhoto" event. It previews the picked image, opens the progress dialog,
     * then uploads the file path resolved from uri; both callbacks end in onUploadFinally.
     */
    @ReceiveEvents(name = "changePhoto")
    private void changeUserAvatar(String tag, final Uri uri) {
        mUploadIngUserLogo = true;
        mUpdatIngUserLogo = true;
        if (uri != null) {
            // With a null uri the preview is skipped, but the upload still starts with whatever
            // path PhotoUtil returns.
            UniversalImageLoaderHelper.showImage(uri.toString(), mIvUser, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        }
        //显示对话框
        showUploading();
        final String filePath = PhotoUtil.getImgLocalPathByUri(getActivity(), uri);
        postAction(new ChangeUserAvatarAction(filePath), new RequestCallback<UploadUserAvatar>() {
            @Override
            public void onSuccess(UploadUserAvatar data) {
                if (data != null) {
                    updateAvatarSuccess(data);
                } else {
                    // A null response counts as a failure: the dialog shows the failure text and
                    // the avatar is redrawn from mAvatar, undoing the preview.
                    mUpdatIngUserLogo = false;
                    mImageUploading.setValueAndGone(R.string.mine_pic_fail);
                    showUserImage(mAvatar);
                }
                mUploadIngUserLogo = false;
                onUploadFinally(filePath);
            }

            @Override
            public void onFail(ErrorType error) {
                mUploadIngUserLogo = false;
                mUpdatIngUserLogo = false;
                mImageUploading.setValueAndGone(error.getMessage());
                showUserImage(mAvatar);
                onUploadFinally(filePath);
            }
        });
    }

    /**
     * Status 0 with a non-empty avatar saves the new URL to the stored user and to mAvatar.
     * Statuses 1 to 4 leave mAvatar unchanged, so the final showUserImage restores the old avatar
     * while the dialog shows the matching error text. Any other status leaves the message empty.
     */
    private void updateAvatarSuccess(UploadUserAvatar userAvatar) {
       String message = "";
        switch (userAvatar.getStatus()) {
            case 0:  //成功
                if (!TextUtils.isEmpty(userAvatar.getAvatar())) {
                    String newAvatar = userAvatar.getAvatar();
                    User user = UserDao.getCurUser();
                    // If the stored user already has this URL, the method returns here without
                    // setting the dialog text; onUploadFinally still dismisses the dialog.
                    if (user != null && user.getPicUrl().equals(newAvatar)) {
                        return;
                    }
                    // The stored user is updated only when its uid matches the signed-in id; both
                    // sides go through String.valueOf before comparing.
                    if (user != null && String.valueOf(user.getUid()).equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
                        user.setPicUrl(newAvatar);
                        user.save();
                    }
                    mAvatar = newAvatar;
                    message = userAvatar.getMessage();
                    break;
                } else {
                    break;
                }
            case 1: //未选择文件
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_file_unselected);
                break;
            case 2: //文件为空
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_file_empty);
                break;
            case 3: //文件类型错误
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_file_type_err);
                break;
            case 4: //未知错误
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_unknown_err);
                break;

        }
        //更新头像
        showUserImage(mAvatar);
        mImageUploading.setValueAndGone(message);
    }

    /**
     * 上传请求完成时的处理
     */
    protected void onUploadFinally(String filePath) {
        //删除上传后的图片
        File file = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
        // The temporary upload file is removed whatever the outcome; an empty path skips deletion.
        if (file != null && file.exists()) {
            file.delete();
        }
        // Leaves the result text on screen for 800 ms, then dismisses with state loss allowed. It
        // also resets the text to the uploading string, so a reused dialog starts clean on the
        // next upload.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mImageUploading.isAdded()) {
                    mImageUploading.dismissAllowingStateLoss();
                    mImageUploading.setValueAndVisibility(R.string.mine_pic_uploading);
                }
            }
        }, 800);
    }
}
