/*
 * Shows the current user's profile and lets them change their avatar or open an edit screen.
 * `initView` fills the avatar, real name, account (the id card) and a list of extra info rows
 * built from the locally stored user. `getUserInfo` fetches the edit configuration, whose
 * `isEditEnable` decides whether the edit button appears. A "save_user_info_success" event repeats
 * both steps. A "changePhoto" event previews the picked image and uploads it. The result then
 * updates the stored user or restores the previous avatar, and `onUploadFinally` deletes the local
 * file and closes the progress dialog. `mUploadIngUserLogo` blocks opening the picker while an
 * upload runs.
 */
package com.nd.hy.android.educloud.view.setting;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.ChangeUserAvatarAction;
import com.nd.hy.android.educloud.action.GetuserinfosByEdit;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.dao.UserDao;
import com.nd.hy.android.educloud.model.UploadUserAvatar;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.model.UserInfoItem;
import com.nd.hy.android.educloud.model.UserInfosByEdit;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.PhotoUtil;
import com.nd.hy.android.educloud.util.ToastUtil;
import com.nd.hy.android.educloud.util.ViewUtil;
import com.nd.hy.android.educloud.util.image.ImageDisplayWithoutFadeInStrategy;
import com.nd.hy.android.educloud.util.image.UniversalImageLoaderHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener {
    //头部
    @BindView(R.id.tv_cancel) ImageButton mTvCancel;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_edit) TextView mTvEdit;
    @BindView(R.id.progress_loading) ProgressBar mProgressLoading;
    /**
     * Holds both the progress bar and the edit button. `showLoading`, `showEdit` and `setNoshow`
     * switch between spinner only, edit button only, and neither.
     */
    @BindView(R.id.rl_loading) RelativeLayout mRlLoading;
    //头像
    @BindView(R.id.rl_photo) RelativeLayout mRlPhoto;
    @BindView(R.id.iv_user) ImageView mIvUser;
    //姓名
    @BindView(R.id.ll_name) LinearLayout mLlName;
    @BindView(R.id.tv_name) TextView mTvName;
    //账号
    @BindView(R.id.ll_account) LinearLayout mLlAccount;
    @BindView(R.id.tv_account) TextView mTvAccount;

    //修改头像
    private PickAblumDialogFragment mPickAblumDialogFragment;
    private ImageUploadingDialogFragment mImageUploading;
    /**
     * True from the start of an upload until its callback returns, and `onClick` checks it before
     * opening the picker.
     */
    private boolean mUploadIngUserLogo = false;
    /**
     * Set at the start of each upload and cleared on failure, on a null result and on statuses 1
     * to 4. A status 0 result leaves it true.
     */
    private boolean mUpdatIngUserLogo = false;//已经提交修改用户头像了

    // name, value;
    private List<UserInfoItem> personalInfoItemList;

    @BindView(R.id.ll_personal_info) LinearLayout mLlPersonalInfo;
    private User user;
    /**
     * The last confirmed avatar URL, redrawn whenever an upload fails.
     */
    private String mAvatar;
    /**
     * Null until the edit configuration has loaded, and the edit click does nothing while it is
     * null.
     */
    private UserInfosByEdit mUserInfosByEdit;

    public static PersonalInfoFragment newInstance() {
        return new PersonalInfoFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    /**
     * Listeners and local data are set up before the network request, so the profile appears
     * before the edit configuration returns.
     */
    @Override protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initView();
        bindListener();
        getUserInfo();
    }

    @ReceiveEvents(name = "save_user_info_success")
    private void saveUserInfoSuccess() {
        // The sticky event is cleared first so it is not delivered again when the fragment
        // re-registers. The saved user and the edit configuration are then reloaded.
        EventBus.clearStickyEvents("save_user_info_success");
        initView();
        getUserInfo();
    }

    /**
     * 获取用户信息编辑配置
     */
    private void getUserInfo() {
        showLoading();
        postAction(new GetuserinfosByEdit(), new RequestCallback<UserInfosByEdit>() {
            @Override public void onSuccess(UserInfosByEdit userInfosByEdit) {
                if (userInfosByEdit != null) {
                    mUserInfosByEdit = userInfosByEdit;
                    // An enabled configuration swaps the spinner for the edit button. Otherwise
                    // the whole header area is hidden.
                    if (mUserInfosByEdit.isEditEnable()) {
                        showEdit();
                    } else {
                        setNoshow();
                    }
                }
            }

            @Override public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
                // On failure the header area is hidden, so no edit button is offered.
                setNoshow();
            }
        });
    }

    private void addDynamicUserInfo() {
        // Relies on `user` being non-null, which `initView` checks before calling this.
        personalInfoItemList = user.getUserInfoItemList();
        if (personalInfoItemList == null) {
            return;
        }
        //过滤掉值为空 和 名字为真实姓名的元素
        for (int i = personalInfoItemList.size() - 1; i >= 0; i--) {
            // Drops entries with an empty value and the "RealName" entry, since the real name
            // already appears in `mTvName`.
            if (TextUtils.isEmpty(personalInfoItemList.get(i)
                .getValue()) || personalInfoItemList.get(i)
                .getKey()
                .equals("RealName")) {
                personalInfoItemList.remove(i);
            } else {
                //过滤掉trim之后为空的元素
                if (TextUtils.isEmpty(personalInfoItemList.get(i)
                    .getValue()
                    .trim())) {
                    personalInfoItemList.remove(i);
                }
            }
        }

        // Clears old rows before rebuilding, so a repeat call after the save event does not
        // duplicate them, and an emptied list leaves no stale rows.
        mLlPersonalInfo.removeAllViews();
        if (personalInfoItemList.isEmpty()) {
            return;
        }

        //分隔线
        mLlPersonalInfo.addView(createDividerView(0));
        //循环添加数据
        for (int i = 0; i < personalInfoItemList.size(); i++) {
            mLlPersonalInfo.addView(createPersonalInfoItemView(i));
            if (i == personalInfoItemList.size() - 1) {//最后一条 显示底部分割线
                mLlPersonalInfo.addView(createDividerView(2));
            } else {
                mLlPersonalInfo.addView(createDividerView(1));
            }
        }
    }

    /**
     * 创建分隔线View
     */
    private View createDividerView(int type) {
        View view = new View(getActivity());
        view.setBackgroundResource(R.color.black_14p);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One pixel tall. Type 0 gets a 15 dp top margin, type 1 a 15 dp left margin, and any
        // other type no margin.
        lp.height = 1;
        int margin = BasicUiUtils.dip2px(getActivity(), 15);
        if (type == 0) {
            lp.topMargin = margin;
        } else if (1 == type) {
            lp.leftMargin = margin;
        }
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 根据position创建itemView
     */
    private View createPersonalInfoItemView(int position) {
        // Inflated without a parent, so the layout parameters set on the item's root are dropped,
        // and `addView` gives the row the container's defaults.
        View itemView = getActivity().getLayoutInflater()
            .inflate(R.layout.item_personal_info, null);
        TextView tvKey = (TextView) itemView.findViewById(R.id.tv_key);
        tvKey.setText(personalInfoItemList.get(position)
            .getName());
        TextView tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        tvValue.setText(personalInfoItemList.get(position)
            .getValue());
        return itemView;
    }

    private void showLoading() {
        mProgressLoading.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.VISIBLE);
        mTvEdit.setVisibility(View.GONE);
    }

    private void showEdit() {
        mProgressLoading.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
        mTvEdit.setVisibility(View.VISIBLE);
    }

    private void setNoshow() {
        mRlLoading.setVisibility(View.INVISIBLE);
    }

    private void initHeader() {
        mTvTitle.setText(R.string.personal_info);
        mTvCancel.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
    }

    private void initView() {
        user = UserDao.getCurUser();
        if (user != null) {
            mAvatar = user.getPicUrl();
            showUserImage(user.getPicUrl());
            mTvName.setText(user.getRealName());
            mTvAccount.setText(user.getIdCard());
            addDynamicUserInfo();
        }
    }

    private void bindListener() {
        mRlPhoto.setOnClickListener(this);
        mIvUser.setOnClickListener(this);
    }

    /**
     * 显示用户头像
     */
    private void showUserImage(String url) {
        // The stored value goes through `Config.initUserLogo` before display, both for the initial
        // avatar and for every restore.
        String avatarUrl = Config.initUserLogo(url);
        UniversalImageLoaderHelper.showImage(avatarUrl, mIvUser, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
    }

    /**
     * 更换用户头像
     */
    @ReceiveEvents(name = "changePhoto")
    private void changeUserAvatar(String tag, final Uri uri) {

        mUploadIngUserLogo = true;
        mUpdatIngUserLogo = true;
        // Shows the picked image at once as a preview. The upload result then keeps or replaces
        // it.
        if (uri != null) {
            UniversalImageLoaderHelper.showImage(uri.toString(), mIvUser, ImageDisplayWithoutFadeInStrategy.USER_AVATAR);
        }

        showUploading();
        // The local path is deleted by `onUploadFinally` after either outcome.
        final String filePath = PhotoUtil.getImgLocalPathByUri(getActivity(), uri);
        postAction(new ChangeUserAvatarAction(filePath), new RequestCallback<UploadUserAvatar>() {
            @Override public void onSuccess(UploadUserAvatar uploadUserAvatar) {
                // A null body counts as a failure: the fail message is shown and the previous
                // avatar redrawn.
                if (uploadUserAvatar != null) {
                    updateAvatarSuccess(uploadUserAvatar);
                } else {
                    mUpdatIngUserLogo = false;
                    mImageUploading.setValueAndGone(R.string.mine_pic_fail);
                    showUserImage(mAvatar);
                }
                mUploadIngUserLogo = false;
                onUploadFinally(filePath);
            }

            @Override public void onFail(ErrorType errorType) {
                mUploadIngUserLogo = false;
                mUpdatIngUserLogo = false;
                mImageUploading.setValueAndGone(errorType.getMessage());
                showUserImage(mAvatar);
                onUploadFinally(filePath);
            }
        });
    }

    /**
     * 上传图片时弹出
     */
    private void showUploading() {
        // Reuses a dialog already registered under the tag and shows it only when it is not added,
        // so two upload dialogs are never stacked.
        mImageUploading = (ImageUploadingDialogFragment) getFragmentManager().findFragmentByTag(
            ImageUploadingDialogFragment.TAG);
        if (mImageUploading == null) {
            mImageUploading = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading);
        }
        if (!mImageUploading.isAdded()) {
            mImageUploading.show(getFragmentManager(), ImageUploadingDialogFragment.TAG);
        }
    }

    private void updateAvatarSuccess(UploadUserAvatar uploadUserAvatar) {
        String message = "";
        // Status 0 is success. Statuses 1 to 4 map to specific error strings, and any other status
        // leaves the message empty.
        switch (uploadUserAvatar.getStatus()) {
            case 0:
                if (!TextUtils.isEmpty(uploadUserAvatar.getAvatar())) {
                    String avatar = uploadUserAvatar.getAvatar();
                    User curUser = UserDao.getCurUser();
                    // When the returned URL equals the stored one, the method returns before
                    // redrawing or updating the dialog text, and the dialog is closed later by
                    // `onUploadFinally`.
                    if (curUser != null && curUser.getPicUrl()
                        .equals(avatar)) {
                        return;
                    }
                    // Saves only when the stored user's uid matches the signed-in user id,
                    // compared as strings.
                    if (curUser != null && String.valueOf(curUser.getUid())
                        .equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
                        curUser.setPicUrl(avatar);
                        curUser.save();
                    }
                    // Updated even when no save happened, so later redraws and restores use the
                    // new URL.
                    mAvatar = avatar;
                    message = uploadUserAvatar.getMessage();
                }
                break;
            case 1:
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_file_unselected);
                break;
            case 2:
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_file_empty);
                break;
            case 3:
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_file_type_err);
                break;
            case 4:
                mUpdatIngUserLogo = false;
                message = getResources().getString(R.string.mine_unknown_err);
                break;
            default:
                break;
        }
        // Draws `mAvatar`, which is the new URL on success and the previous one on error statuses.
        showUserImage(mAvatar);
        mImageUploading.setValueAndGone(message);
    }

    protected void onUploadFinally(final String filePath) {
        File file = !TextUtils.isEmpty(filePath) ? new File(filePath) : null;
        if (file != null && file.exists()) {
            file.delete();
        }
        // Waits 800 ms so the result message can be read. `dismissAllowingStateLoss` is used
        // because the fragment's state may already be saved by then. The text is reset so the next
        // upload starts with the uploading message.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (mImageUploading.isAdded()) {
                    mImageUploading.dismissAllowingStateLoss();
                    // 重置提示
                    mImageUploading.setValueAndVisibility(R.string.mine_pic_uploading);
                }
            }
        }, 800);
    }

    @Override public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user:
            case R.id.rl_photo:
                // While an upload runs, a tap on the photo only shows a toast.
                if (mUploadIngUserLogo) {
                    ToastUtil.toast(R.string.mine_file_uploading);
                } else {
                    // 选择图像资源对话框
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<PickAblumDialogFragment>() {
                        @Override public PickAblumDialogFragment build() {
                            if (mPickAblumDialogFragment == null) {
                                mPickAblumDialogFragment = PickAblumDialogFragment.newInstance();
                            }
                            return mPickAblumDialogFragment;
                        }
                    }, PickAblumDialogFragment.class.getName());

                }
                break;
            case R.id.tv_cancel:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_edit:
                // Passes the loaded edit configuration and the id card to the edit screen, whose
                // save later arrives here as "save_user_info_success".
                if (mUserInfosByEdit != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_info", mUserInfosByEdit);
                    bundle.putString("user_id_card", user.getIdCard());
                    ContainerActivity.start(getContext(), MenuFragmentTag.EditPersonalInfoFragment, bundle);
                }

                break;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }



    /**
     * A key/value pair with getters and setters.
     */
    class PersonalInfoItem {
        private String key;
        private String value;

        public PersonalInfoItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
