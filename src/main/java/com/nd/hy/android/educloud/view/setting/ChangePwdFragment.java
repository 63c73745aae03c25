/*
 * Lets a signed-in user change their password, then signs them out and restarts from the splash
 * screen. afterCreate sets up the header, caps both password fields at 12 characters and attaches
 * focus listeners. onClick routes the two header buttons and the show-password toggle. Confirming
 * checks both fields, shows a loading dialog and posts ChangePwdAction; the callback hides the
 * dialog and then either shows the error or runs reLogin. showLoading and hideLoading share
 * mDialogFragment, and each looks the dialog up by CHANGE_PWD_LOADING_DIALOG_FRAGMENT before using
 * it.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.ChangePwdAction;
import com.nd.hy.android.educloud.model.ChangePWDEntity;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.SplashActivity;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.login.LoginLoadingDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.PageManager;

/**
 * 修改密码
 *
 */
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fragment-manager tag for the loading dialog, so showLoading can find an existing copy
     * instead of stacking a second one, and hideLoading can find the one that was shown.
     */
    private static final String CHANGE_PWD_LOADING_DIALOG_FRAGMENT = "changePwdLoadingDialogFragment";

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;

    @BindView(R.id.cet_old_pwd)
    CustomEditText mCetOldPwd;

    @BindView(R.id.cet_new_pwd)
    CustomEditText mCetNewPwd;

    @BindView(R.id.btn_show_pass)
    ImageButton mBtnShowPass;

    /**
     * Clear icon inside the old-password field, found in bindListener and shown or hidden as that
     * field gains or loses focus.
     */
    private View mOldPwdDeleteView;

    private View mNewPwdDeleteView;

    /**
     * Last loading dialog looked up or created; showLoading and hideLoading refresh it on every
     * call rather than relying on an earlier value.
     */
    private LoginLoadingDialogFragment mDialogFragment;

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pwd;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initData();
        bindListener();
    }

    private void initHeader() {
        mSimpleHeader.setCenterText(getResources().getString(R.string.setting_change_pwd));
        // Passing this as the listener makes taps on back and confirm arrive in onClick as
        // tv_header_left and tv_header_right.
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
        mSimpleHeader.bindRightView(0, getResources().getString(R.string.sure), this);
    }

    private void initData() {
        // 只允许接受12个字符
        mCetNewPwd.getEditText()
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The length filter replaces any filters the field had, so pasting 20 characters keeps
        // only the first 12.
        mCetNewPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mCetNewPwd.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The old-password field gets the same 12-character cap, but its input type is left as the
        // layout defines it.
        mCetOldPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

    }

    private void bindListener() {
        mBtnShowPass.setOnClickListener(this);
        // The toggle starts hidden and is shown only while the new-password field has focus.
        mBtnShowPass.setVisibility(View.GONE);

        // EditText的焦点变化监听
        mOldPwdDeleteView = mCetOldPwd.findViewById(R.id.iv_cet_icon);
        mCetOldPwd.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the clear icon appears only if the field already holds text; losing
                // focus always hides it.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mCetOldPwd.getContentText())) {
                        mOldPwdDeleteView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mOldPwdDeleteView.setVisibility(View.GONE);
                }
            }
        });

        // EditText的焦点变化监听
        mNewPwdDeleteView = mCetNewPwd.findViewById(R.id.iv_cet_icon);
        mCetNewPwd.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the old-password field, plus the show-password toggle follows this
                // field's focus, so it only ever acts on the new password.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mCetNewPwd.getContentText())) {
                        mNewPwdDeleteView.setVisibility(View.VISIBLE);
                    }
                    mBtnShowPass.setVisibility(View.VISIBLE);
                } else {
                    mNewPwdDeleteView.setVisibility(View.GONE);
                    mBtnShowPass.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止连续点击
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_header_left:
                getActivity().finish();
                break;
            case R.id.tv_header_right:
                doChangePwd();
                break;
            case R.id.btn_show_pass:
                // The button's selected state records whether the password is shown: selected
                // means visible, so a tap masks it again and clears the selection.
                if (mBtnShowPass.isSelected()) {
                    mCetNewPwd.getEditText().setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBtnShowPass.setSelected(false);
                } else {
                    mCetNewPwd.getEditText()
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBtnShowPass.setSelected(true);
                }
                // After the input type changes, the cursor is placed after the last character; an
                // empty field is skipped because there is nothing to move past.
                if (!TextUtils.isEmpty(mCetNewPwd.getContentText())) {
                    mCetNewPwd.getEditText().setSelection(mCetNewPwd.getContentText().length());
                }
                break;
            default:
                break;
        }
    }

    private void doChangePwd() {
        String oldPwd = mCetOldPwd.getContentText();
        String newPwd = mCetNewPwd.getContentText();

        // Checks run in order: an empty current password is reported first, then an empty new one,
        // and the request is sent only when both are non-empty. No other rule, such as old and new
        // differing, is checked here.
        if (TextUtils.isEmpty(oldPwd)) {
            showMessage(getResources().getString(R.string.setting_current_pwd_must_not_empty));
        } else if (TextUtils.isEmpty(newPwd)) {
            showMessage(getResources().getString(R.string.setting_new_pwd_must_not_empty));
        } else {
            doChangePwd(oldPwd, newPwd);
        }
    }

    private void doChangePwd(final String oldPwd, final String newPwd) {

        // Loading is shown before posting so it covers the whole request; both callback branches
        // hide it before showing their message.
        showLoading();

        postAction(new ChangePwdAction(oldPwd, newPwd),
                new RequestCallback<ChangePWDEntity>() {
                    @Override
                    public void onSuccess(ChangePWDEntity entity) {
                        hideLoading();

                        showMessage(getResources().getString(R.string.setting_change_pwd_succeed));

                        // Success always leads to reLogin, so the user never stays on this screen
                        // after a change.
                        reLogin();
                    }

                    @Override
                    public void onFail(ErrorType errorType) {
                        hideLoading();

                        // On failure the screen stays open with both fields as typed, and the
                        // message carried by errorType is shown.
                        showMessage(errorType.getMessage());
                    }
                });

    }

    private void showLoading() {
        FragmentManager fragmentManager = getFragmentManager();
        // 检查触发Fragment
        mDialogFragment = (LoginLoadingDialogFragment) fragmentManager
                .findFragmentByTag(CHANGE_PWD_LOADING_DIALOG_FRAGMENT);

        // 创建触发Fragment
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }

        // Shows the dialog only when it is not already added, so repeated calls while a request is
        // pending keep a single dialog.
        if ((null != mDialogFragment) && !mDialogFragment.isAdded()) {
            mDialogFragment.show(fragmentManager, CHANGE_PWD_LOADING_DIALOG_FRAGMENT);
        }
    }

    private void hideLoading() {
        // 检查触发Fragment
        mDialogFragment = (LoginLoadingDialogFragment) getFragmentManager()
                .findFragmentByTag(CHANGE_PWD_LOADING_DIALOG_FRAGMENT);
        // 创建触发Fragment
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        // Only a dialog that is currently added is dismissed; when the lookup found nothing, the
        // new instance was never added and nothing happens.
        if ((null != mDialogFragment) && mDialogFragment.isAdded()) {
            mDialogFragment.dismiss();
        }
    }

    private void reLogin() {
        //重新登录新账号
        AuthProvider.INSTANCE.logout();
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        PageManager.INSTANCE.destroyExcept(SplashActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
}
