/*
 * Runs the login screen: it gates the login button on a stored agreement checkbox, checks the
 * account and password fields, and then chains asynchronous actions that authenticate, count the
 * user's projects and route to the main screen or to a project picker. Each action is sent through
 * postAction with a RequestCallback, and each callback starts the next step, so the order is
 * fixed: login, then project list, then (single project only) logo, user info and project info.
 * showLoading and hideLoader bracket every network step, disabling the inputs and showing or
 * dismissing one tagged loading dialog. The agreement flag is read from and written to a
 * preferences file, and successful steps also set shared caches, AuthProvider state and
 * Config.APP_ID.
 */
package com.nd.hy.android.educloud.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.AddUserLogoAction;
import com.nd.hy.android.educloud.action.GetPorjectListAction;
import com.nd.hy.android.educloud.action.GetProjectInfoAction;
import com.nd.hy.android.educloud.action.GetUserInfoAction;
import com.nd.hy.android.educloud.action.NDLoginAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.IsSingleProjectCache;
import com.nd.hy.android.educloud.cache.IsThirdLoginCache;
import com.nd.hy.android.educloud.cache.NDLoginCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.cache.SharedPreferencesTool;
import com.nd.hy.android.educloud.model.NdLoginResult;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PlatFormActivity;
import com.nd.hy.android.educloud.view.widget.ResizeLayout;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public class NDLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.area) ResizeLayout mResizeLayout;
    @BindView(R.id.sv_content) ScrollView mScrollView;
    @BindView(R.id.simple_header) SimpleHeader mHeader;
    @BindView(R.id.cet_login_idcard) CustomEditText mAccount;
    @BindView(R.id.cet_login_password) CustomEditText mPassword;
    @BindView(R.id.btn_login_login) Button mBtnLogin;
    @BindView(R.id.cb_privacy) CheckBox mPrivacyCheckBox;
    @BindView(R.id.tv_privacy1) TextView mPrivacy1TextView;
    @BindView(R.id.tv_user_protocol) TextView mTvUserProtocol;
    @BindView(R.id.tv_privacy) TextView mTvPrivacy;
    private ResizeChangeStateHandler mHandler;

    private LoginLoadingDialogFragment mDialogFragment;
    private static final String LOGIN_LOADING_DIALOG_FRAGMENT = "NDLoginDialogFragment";
    private SharedPreferencesTool mSharedPreferencesTool;
    private boolean isAgree;
    private boolean isSigleProject;
    /**
     * Fires only when the layout gets shorter, as when the soft keyboard opens; the handler is
     * built once, on the first shrink, and then reused for each later shrink.
     */
    private ResizeLayout.OnResizeListener mResizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void onResizeDo(int w, int h, int oldw, int oldh) {
            if (h < oldh) {
                if (mHandler == null) {
                    mHandler = new ResizeChangeStateHandler(mScrollView, mAccount);
                }
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Sets the enter animation; onPause sets the matching slide-down exit animation.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_up_1);

        return R.layout.activity_nd_login;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mSharedPreferencesTool = new SharedPreferencesTool(this, "educloud");
        // The agreement saved by the checkbox listener is restored here, so a user who agreed once
        // finds the box checked and the login button enabled on the next visit.
        isAgree = mSharedPreferencesTool.getBoolean("user_protocol_agreement", false);

        initHeader();

        bindView();

        bindListener();

    }

    private void initHeader() {
        mHeader.setCenterText(getResources().getString(R.string.access_login));
        mHeader.bindLeftView(0, getResources().getString(R.string.btn_cancel), this);
    }

    private void bindView() {
        // The login button starts enabled only if the agreement was stored as true; the checkbox
        // listener keeps the two in step afterwards.
        mPrivacyCheckBox.setChecked(isAgree);
        mBtnLogin.setEnabled(isAgree);
        // These fields are kept so that showLoading and hideLoader can toggle the text boxes and
        // their clear icons together.
        mAccountContentView = mAccount.getEditText();
        mAccountDeleteView = mAccount.findViewById(R.id.iv_cet_icon);
        mPasswordContentView = mPassword.getEditText();
        mPasswordDeleteView = mPassword.findViewById(R.id.iv_cet_icon);

        EditText mAccountContentView = mAccount.getEditText();
        EditText mPasswordContentView = mPassword.getEditText();
        mPasswordContentView.setLongClickable(false);
        // Both fields cap input at 39 characters; password long-press is turned off as well.
        mPasswordContentView.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(39)
        });

        mAccountContentView.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(39)
        });

        // The account field is pre-filled with the account from the last login.
        mAccount.setText(NDLoginCache.getLastAccount());
        if (Config.NO_DIGITS) {
            mPassword.resetDigits(null);
        }

    }

    private void bindListener() {
        mBtnLogin.setOnClickListener(this);
        mPassword.setLongClickable(false);
        mResizeLayout.registerResizeListener(mResizeListener);

        mTvPrivacy.setOnClickListener(this);
        mTvUserProtocol.setOnClickListener(this);

        // Each toggle both enables or disables login and persists the choice immediately, so no
        // separate save step is needed.
        mPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnLogin.setEnabled(isChecked);
                mSharedPreferencesTool.putBoolean("user_protocol_agreement", isChecked);

            }
        });
    }

    @Override
    public void onClick(View v) {
        //若过快点击，则不做反应
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_login_login: {
                //登录
                BasicUiUtils.hiddenKeyboard(LoginActivity.class, this, this);
                // The login runs 500 ms after the keyboard is hidden, and focus is moved to the
                // password field first; the argument is null, so no verification code is passed
                // in.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPassword.setFocusable(true);
                        mPassword.setFocusableInTouchMode(true);
                        mPassword.requestFocus();
                        mPassword.requestFocusFromTouch();

                        doUserLogin(null);
                    }
                }, 500);

                break;
            }

            case R.id.tv_privacy: {
                // The current time in milliseconds is appended as a query value, so every open
                // requests a different URL.
                bundle.putSerializable("common_url", "http://static.example/docs/private20.html?" + System.currentTimeMillis());
                bundle.putSerializable("common_title", getString(R.string.text_privacy));
                ContainerActivity.start(this, MenuFragmentTag.CommonWebFragment, bundle);

                break;
            }

            case R.id.tv_user_protocol: {
                //跳转用户协议界面
                bundle.putSerializable("common_url", "http://static.example/docs/user.html?" + System.currentTimeMillis());
                bundle.putSerializable("common_title", getString(R.string.text_user_protocol));
                ContainerActivity.start(this, MenuFragmentTag.CommonWebFragment, bundle);

                break;
            }

            case R.id.tv_header_left:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * Order matters: network check, then input check, and only then the loading state, so a failed
     * check never leaves the inputs disabled. With a pending picture-verification image and no
     * code given (always the case from the button), the verify dialog is shown instead of calling
     * the server.
     */
    private void doUserLogin(String paramString) {
        if (!readySession()) {
            return;
        }

        if (!checkInput()) {
            return;
        }

        showLoading();
        String verifyPicImage = AuthProvider.INSTANCE.getPicVerifyImage();
        if ((!TextUtils.isEmpty(verifyPicImage)) && (TextUtils.isEmpty(paramString))) {
            showVerifyDialog();
        } else {
            remoteUserLogin(paramString);
        }
    }

    private void showVerifyDialog() {
        // The loading dialog is removed 600 ms later rather than at once, while the verify dialog
        // is opened right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoader();
            }
        }, 600);
        FragmentManager localFragmentManager = getSupportFragmentManager();
        // An existing dialog is looked up by tag and shown only if not already added, so repeated
        // calls never stack two copies.
        LoginVerifyDialogFragment localLoginVerifyDialogFragment = (LoginVerifyDialogFragment) localFragmentManager.findFragmentByTag(LoginVerifyDialogFragment.TAG);
        if (localLoginVerifyDialogFragment == null) {
            localLoginVerifyDialogFragment = LoginVerifyDialogFragment.newInstance();
        }
        if ((localLoginVerifyDialogFragment != null) && (!localLoginVerifyDialogFragment.isAdded())) {
            localLoginVerifyDialogFragment.show(localFragmentManager, LoginVerifyDialogFragment.TAG);
        }
    }

    private void remoteUserLogin(final String paramString) {
        postAction(new NDLoginAction(mAccount.getContentText(), mPassword.getContentText(), null), new RequestCallback<NdLoginResult>() {
            @Override
            public void onSuccess(NdLoginResult ndLoginResult) {
                // Success is judged by whether AuthProvider now holds a non-empty access token,
                // not by the callback alone; with a token the third-login flag is set and the
                // project chain starts.
                String accessToken = AuthProvider.INSTANCE.getUserAccessToken();
                if (!TextUtils.isEmpty(accessToken)) {

                    IsThirdLoginCache.setFlag(true);
                    onLoginSuccessCallBack();
                } else {
                    hideLoader();
                    showMessage(ndLoginResult.getMessage());

                    String verifyPicImage = AuthProvider.INSTANCE.getPicVerifyImage();
                    boolean isVerifyCodeError = AuthProvider.INSTANCE.isVerifyCodeError();
                    // The verify dialog is reopened only when all three hold: an image is pending,
                    // AuthProvider flags a code error, and the server message is exactly the
                    // invalid-code text.
                    if ((!TextUtils.isEmpty(verifyPicImage)) && (isVerifyCodeError && ndLoginResult.getMessage().equals("无效验证码"))) {
                        showVerifyDialog();
                    }
                }
            }


            @Override
            public void onFail(ErrorType errorType) {
                hideLoader();
                showMessage(errorType.getMessage());
            }
        });

    }

    /**
     * Posts the "addAlias" event on the bus and then fetches the project list, which drives where
     * the user goes next.
     */
    public void onLoginSuccessCallBack() {
        EventBus.postEvent("addAlias");
        remoteProjects();
    }

    private void remoteProjects() {
        postAction(new GetPorjectListAction(), new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The result is the user's project count; a single project is flagged in
                // IsSingleProjectCache, e.g. 1 gives true and 3 or null gives false.
                isSigleProject = (integer != null && integer == 1);
                IsSingleProjectCache.setFlag(isSigleProject);
                hideLoader();
                doJump(integer);
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoader();
                // A failed project fetch logs the session out again, so the user is not left
                // signed in without a destination.
                AuthProvider.INSTANCE.logout();
                showMessage(errorType.getMessage());
            }
        });
    }

    /**
     * Routes by project count: for 1, the stored Project row whose userId matches the current user
     * is loaded and set up; for 2 or more, the project picker opens; for 0 or null, the session is
     * logged out and an error shown.
     */
    private void doJump(Integer projectSize) {
        AuthProvider.INSTANCE.setVisitor(false);
        if (projectSize != null && projectSize == 1) {
            ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
            Project project = new Select()
                                    .from(Project.class)
                                         .where(criteria.getWhereClause(), criteria.getWhereParams())
                                           .executeSingle();
            addLogo(project);
        } else if (projectSize != null && projectSize > 1) {
            invokeToMyProjects();
        } else {
            AuthProvider.INSTANCE.logout();
            showMessage("用户信息不存在，请切换用户");
        }
    }

    private void invokeToMyProjects() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
        Bundle bundle = new Bundle();
        // The "from_login" flag tells the picker screen it was opened from this login flow; this
        // screen then finishes.
        bundle.putBoolean("from_login", true);
        PlatFormActivity.start(this, MenuFragmentTag.ChangePlatformFragment, bundle);
        finish();
    }

    private void addLogo(Project paramProject) {
        // The project is cached and its id becomes the global Config.APP_ID before the logo and
        // user-info requests are sent.
        ProjectCache.save(paramProject);
        Config.APP_ID = String.valueOf(paramProject.getProjectId());
        addUserLoginlogo();
        remoteUserInfo();
    }

    private void addUserLoginlogo() {
        // Shows the loading state again; its success callback does nothing, and a failure only
        // shows a message, so the user-info request sent right after runs regardless of this
        // result.
        showLoading();
        postAction(new AddUserLogoAction(), new RequestCallback<ProgressRequestEntry.ResultEntity>() {
            @Override
            public void onSuccess(ProgressRequestEntry.ResultEntity result) {
            }

            @Override
            public void onFail(ErrorType errorType) {
                showMessage(errorType.getMessage());
            }
        });
    }

    private void remoteUserInfo() {
        postAction(new GetUserInfoAction(String.valueOf(AuthProvider.INSTANCE.getUserId())), new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                hideLoader();
                // A null user ends the flow with the not-effective-account message; a user moves
                // on to the project-info request.
                if (user == null) {
                    afterLogin(null);
                } else {
                    afterLogin(user);
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoader();
                showMessage(errorType.getMessage());
            }
        });
    }

    private void afterLogin(User paramUser) {
        if (paramUser == null) {

            showMessage(getResources().getString(R.string.login_account_not_effective));
        } else {
            getUserProjectInfo();
        }
    }

    private void getUserProjectInfo() {
        // Whatever project info comes back, success means opening the main screen; failure leaves
        // the user here with the error shown.
        postAction(new GetProjectInfoAction(), new RequestCallback<ProjectInfoV2>() {
            @Override
            public void onSuccess(ProjectInfoV2 projectInfoV2) {
                hideLoader();
                invokeToMain();
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoader();
                showMessage(errorType.getMessage());
            }
        });
    }

    private void invokeToMain() {
        // This screen is finished after starting the main screen, so back navigation from main
        // does not return to login.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The account is checked before the password; the first empty field gets the message and the
     * focus, and false stops the login.
     */
    private boolean checkInput() {
        String account = mAccount.getContentText();
        String pwd = mPassword.getContentText();

        if (TextUtils.isEmpty(account)) {
            showMessage("请输入工号");
            mAccount.getEditText().requestFocus();
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入密码");
            mPassword.getEditText().requestFocus();
            return false;
        }
        return true;
    }

    private boolean readySession() {
        // With no network the loader is also hidden, which is harmless when called before
        // showLoading.
        if (!NetStateManager.onNet2()) {
            showMessage(getResources().getString(R.string.net_none_tip));
            hideLoader();
            return false;
        }

        return true;
    }

    private void hideLoader() {
        // The button is re-enabled only if the agreement box is still checked, keeping the gate
        // set up in bindView.
        mBtnLogin.setEnabled(mPrivacyCheckBox.isChecked());
        mPasswordContentView.setEnabled(true);
        mPasswordDeleteView.setEnabled(true);
        mAccountContentView.setEnabled(true);
        mAccountDeleteView.setEnabled(true);
        mDialogFragment = (LoginLoadingDialogFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);

        // When no dialog is found by tag, the new instance is not added, so nothing is dismissed;
        // only a dialog already shown is closed.
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if ((mDialogFragment != null) && (mDialogFragment.isAdded())) {
            mDialogFragment.dismiss();
        }
    }

    private View mPasswordContentView;
    private View mPasswordDeleteView;
    private View mAccountContentView;
    private View mAccountDeleteView;

    private void showLoading() {
        // The button, both text boxes and both clear icons are disabled together so input cannot
        // change while a request is in flight.
        mBtnLogin.setEnabled(false);
        mPasswordContentView.setEnabled(false);
        mPasswordDeleteView.setEnabled(false);
        mAccountContentView.setEnabled(false);
        mAccountDeleteView.setEnabled(false);
        FragmentManager localFragmentManager = getSupportFragmentManager();
        mDialogFragment = (LoginLoadingDialogFragment) localFragmentManager.findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if ((mDialogFragment != null) && (!mDialogFragment.isAdded())) {
            mDialogFragment.show(localFragmentManager, LOGIN_LOADING_DIALOG_FRAGMENT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation every time the screen pauses, matching the slide-up used on
        // entry.
        overridePendingTransition(0, R.anim.slide_down);
    }
}
