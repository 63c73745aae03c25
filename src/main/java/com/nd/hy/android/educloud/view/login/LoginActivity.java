/*
 * Runs the account-and-password sign-in screen. On creation it clears the session id and picture
 * verify image, prefills the last successful account, and enables login only while the privacy
 * checkbox is ticked; that checkbox state is kept in shared preferences. A login click waits 500
 * ms, then doUserLogin checks the network and input, shows the loading dialog, and either opens
 * the verify-code dialog (whose code comes back through the userLogin event) or posts LoginAction.
 * Once a token exists, remoteProjects returns a project count. One project leads through the logo,
 * user-info and project-info requests to MainActivity, several open the platform chooser, and
 * anything else logs out.
 */
package com.nd.hy.android.educloud.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.AddUserLogoAction;
import com.nd.hy.android.educloud.action.GetProjectInfoAction;
import com.nd.hy.android.educloud.action.GetUserInfoAction;
import com.nd.hy.android.educloud.action.LoginAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.IsSingleProjectCache;
import com.nd.hy.android.educloud.cache.IsThirdLoginCache;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.cache.SharedPreferencesTool;
import com.nd.hy.android.educloud.model.ProgressRequestEntry;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.User;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.ProjectInfoSuport;
import com.nd.hy.android.educloud.view.main.ContainerActivity;
import com.nd.hy.android.educloud.view.main.MainActivity;
import com.nd.hy.android.educloud.view.main.MenuFragmentTag;
import com.nd.hy.android.educloud.view.main.PlatFormActivity;
import com.nd.hy.android.educloud.view.widget.ResizeLayout;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

/**
 * Uses postAction, showMessage and remoteProjects, which are not declared here and so come from
 * ProjectInfoSuport. The activity is its own click listener for the login, forgot-password, ND
 * login and protocol views and for the header's cancel button.
 */
public class LoginActivity extends ProjectInfoSuport implements View.OnClickListener {
    /**
     * 加载框的TAG
     */
    private static final String LOGIN_LOADING_DIALOG_FRAGMENT = "loginDialogFragment";
    @BindView(R.id.simple_header)
    SimpleHeader mHeader;
    @BindView(R.id.sv_content)
    ScrollView mScrollView;
    @BindView(R.id.area)
    ResizeLayout mResizeLayout;
    @BindView(R.id.cet_login_idcard)
    CustomEditText mAccount;
    @BindView(R.id.cet_login_password)
    CustomEditText mPassword;
    @BindView(R.id.btn_login_login)
    Button mBtnLogin;
    @BindView(R.id.tv_login_bottom_title)
    TextView mTvForgetPass;
    @BindView(R.id.tv_nd_login)
    TextView mTvNdLogin;
    @BindView(R.id.tv_user_protocol)
    TextView mTvUserProtocol;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.tv_privacy1)
    TextView mPrivacy1TextView;
    @BindView(R.id.cb_privacy)
    CheckBox mPrivacyCheckBox;
    @BindView(R.id.tv_weichat_login)
    TextView mTvWeichatLogin;
    @BindView(R.id.tv_qq_login)
    TextView mTvQQLogin;
    @BindView(R.id.tv_weibo_login)
    TextView mTvWeiboLogin;
    @BindView(R.id.rl_third_login)
    RelativeLayout mRlThirdLogin;//第三登录布局;
    /**
     * Backed by the "educloud" preferences file. Holds the user_protocol_agreement flag, which is
     * read in afterCreate and rewritten on every checkbox change.
     */
    private SharedPreferencesTool mSharedPreferencesTool;
    /**
     * Read from the isThirdLogin key of the saved state or intent extras. When true, the
     * forgot-password link is hidden and cancel exits the whole app instead of closing this
     * screen.
     */
    private boolean mIsThirdLogin;//是否是第三方登录；
    private boolean isAgree;//是否勾选协议；
    /**
     * Set from the project count after login, but also forced to true by cancel and back so that
     * onPause plays the slide-down exit animation.
     */
    private boolean isSigleProject;//单项目逻辑标识
    /**
     * The inner edit texts and iv_cet_icon delete icons of both custom fields are captured in
     * bindView, so the focus listeners and the loading state can toggle them directly.
     */
    private View mAccountContentView;
    private View mAccountDeleteView;
    private View mPasswordContentView;
    private View mPasswordDeleteView;
    /**
     * Created lazily on the first keyboard-driven shrink and reused for later ones.
     */
    private ResizeChangeStateHandler mHandler;
    private LoginLoadingDialogFragment mDialogFragment;
    /**
     * Comes from the isFromCourse extra. It only matters in invokeToMain's visitor branch, where
     * it posts a sticky visitorLoginSuccess event.
     */
    private boolean isFromStudy;//去学习

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this sets the slide-up enter transition whenever the base
        // class asks for the layout.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_up_1);
        return R.layout.activity_login;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mSharedPreferencesTool = new SharedPreferencesTool(this, "educloud");
        isFromStudy = getIntent().getBooleanExtra("isFromCourse", false);
        isAgree = mSharedPreferencesTool.getBoolean("user_protocol_agreement", false);
        // Clearing the stored verify image matters because doUserLogin opens the captcha dialog
        // whenever that image is non-empty. A leftover image from an earlier attempt would
        // otherwise prompt for a code at once.
        AuthProvider.INSTANCE.setSessionId(null);
        AuthProvider.INSTANCE.setPicVerifyImage(null);
        mPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        initHeader();
        // bindView must run before bindListener, because the listeners use the views it captures.
        // recoverData runs after it, so tempUser credentials overwrite the account that bindView
        // prefilled.
        bindView(savedInstanceState);
        recoverData(savedInstanceState);
        bindListener();
        // The third-party login area is shown only when Config.ND_LOGIN is set.
        mRlThirdLogin.setVisibility(Config.ND_LOGIN ? View.VISIBLE : View.GONE);
        // Keeps the soft keyboard closed when the screen first opens, even though the account
        // field may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void bindView(Bundle savedInstanceState) {
        mAccountContentView = mAccount.getEditText();
        mAccountDeleteView = mAccount.findViewById(R.id.iv_cet_icon);
        mPasswordContentView = mPassword.getEditText();
        mPasswordDeleteView = mPassword.findViewById(R.id.iv_cet_icon);
        EditText accountEditText = mAccount.getEditText();
        EditText passwordEditText = mPassword.getEditText();
        passwordEditText.setLongClickable(false);//禁止长按
        boolean isIndustryUserExpire = false;
        // Both fields accept at most 39 characters; longer typed or pasted input is cut off by the
        // filter.
        passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(39)});
        accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(39)});
        //接收是否是从项目验证切换产业用户失效到此界面，如果是则自动填写账号和密码
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            isIndustryUserExpire = savedInstanceState.getBoolean("isIndustryUserExpire");
            mIsThirdLogin = savedInstanceState.getBoolean("isThirdLogin");
        }

        // The account hint text comes from Config.ACCOUNT_TYPE rather than from a string resource.
        mAccount.getEditText().setHint(Config.ACCOUNT_TYPE);
        if (Config.NO_DIGITS) {
            mPassword.resetDigits(null);
        }
        mTvForgetPass.setVisibility(mIsThirdLogin ? View.GONE : View.VISIBLE);
        String accountPhone = AuthProvider.INSTANCE.getLastUserAccount();
        // The account is prefilled from the last successful login, and the cursor is placed at its
        // end. Nothing is filled when no account was stored.
        if (!TextUtils.isEmpty(accountPhone)) {
            mAccount.setText(accountPhone);
            mAccount.getEditText().setSelection(accountPhone.length());
            String password = AuthProvider.INSTANCE.getLastUserPassword();
            // The stored password is restored only when isIndustryUserExpire was passed and a
            // password exists. Otherwise the user retypes it.
            if (isIndustryUserExpire && !TextUtils.isEmpty(password)) {
                mPassword.setText(password);
                mPassword.getEditText().setSelection(password.length());
            }
        }
    }

    private void recoverData(Bundle savedInstanceState) {
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        // Only when the bundle contains a tempUser key do the username and password strings from
        // that same bundle overwrite the fields; the tempUser value itself is never read.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempUser")) {
            String username = savedInstanceState.getString("username");
            String password = savedInstanceState.getString("password");
            mAccount.setText(username);
            mPassword.setText(password);
        }
    }

    /**
     * 会话准备
     */
    private boolean readySession() {
        //网络判断
        if (!NetStateManager.onNet2()) {
            // With no network, this shows the tip and calls hideLoader to restore the inputs, then
            // returns false so doUserLogin stops before showLoading.
            showMessage(getResources().getString(R.string.net_none_tip));
            hideLoader();
            return false;
        }


        return true;
    }

    /**
     * 隐藏loading
     */
    private void hideLoader() {
        // The button is re-enabled according to the checkbox rather than unconditionally, so an
        // unticked agreement still blocks login after a failed request.
        mBtnLogin.setEnabled(mPrivacyCheckBox.isChecked());
        mPasswordContentView.setEnabled(true);
        mPasswordDeleteView.setEnabled(true);
        mAccountContentView.setEnabled(true);
        mAccountDeleteView.setEnabled(true);

        // The isAdded check guards dismiss. That lets hideLoader run when no dialog is showing, as
        // it does from readySession and from the delayed call in showVerifyDialog.
        mDialogFragment = (LoginLoadingDialogFragment)getSupportFragmentManager().findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if (mDialogFragment != null) {
            if(mDialogFragment.isAdded()) {
                mDialogFragment.dismiss();
            }
        }
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        // Inputs are disabled while a request built from their text is in flight, so the account
        // and password cannot change before onLoginSuccessCallBack reads them again.
        mBtnLogin.setEnabled(false);
        mPasswordContentView.setEnabled(false);
        mPasswordDeleteView.setEnabled(false);
        mAccountContentView.setEnabled(false);
        mAccountDeleteView.setEnabled(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The dialog is shown only if it is not already added. Back-to-back calls, such as
        // doUserLogin followed later by addUserLoginlogo, therefore keep a single loading dialog.
        mDialogFragment = (LoginLoadingDialogFragment)fragmentManager.findFragmentByTag(LOGIN_LOADING_DIALOG_FRAGMENT);
        if (mDialogFragment == null) {
            mDialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if (mDialogFragment != null) {
            if(!mDialogFragment.isAdded()) {
                mDialogFragment.show(fragmentManager, LOGIN_LOADING_DIALOG_FRAGMENT);
            }
        }
    }

    private void initHeader() {
        // The activity is passed as the listener for the left cancel button, and onClick handles
        // that button in its tv_header_left case.
        mHeader.bindLeftView(0, getResources().getString(R.string.btn_cancel), this);
        mHeader.setCenterText(getResources().getString(R.string.login));
    }

    /**
     * 绑定事件
     */
    private void bindListener() {
        mPassword.setLongClickable(false);//禁止长按
        mBtnLogin.setOnClickListener(this);
        mTvForgetPass.setOnClickListener(this);
        mTvNdLogin.setOnClickListener(this);
        mTvQQLogin.setOnClickListener(this);
        mTvWeiboLogin.setOnClickListener(this);
        mTvWeichatLogin.setOnClickListener(this);
        // Layout resizes, such as the keyboard opening, are forwarded to mResizeListener.
        mResizeLayout.registerResizeListener(mResizeListener);
        mAccountContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                //输入框失去焦点时,删除图标隐藏
                if (!hasFocus) {
                    mAccountDeleteView.setVisibility(View.GONE);
                    return;
                } else {
                    //当获得焦点且输入框不为空时,显示删除图标
                    if (!TextUtils.isEmpty(mAccount.getContentText())) {
                        mAccountDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mPasswordContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                //输入框失去焦点时,删除图标隐藏
                if (!hasFocus) {
                    mPasswordDeleteView.setVisibility(View.GONE);
                    return;
                } else {
                    //当获得焦点且输入框不为空时,显示删除图标
                    if (!TextUtils.isEmpty(mPassword.getContentText())) {
                        mPasswordDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mTvUserProtocol.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        // The checkbox and the login button both start from the persisted agreement, so a user who
        // agreed earlier can log in straight away.
        mPrivacyCheckBox.setChecked(isAgree);
        mBtnLogin.setEnabled(isAgree);
        mPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBtnLogin.setEnabled(isChecked);
                // The choice is written to preferences immediately, so the next visit to this
                // screen restores it.
                mSharedPreferencesTool.putBoolean("user_protocol_agreement", isChecked);
            }
        });
    }

    private ResizeLayout.OnResizeListener mResizeListener = new ResizeLayout.OnResizeListener() {
        @Override public void onResizeDo(int w, int h, int oldw, int oldh) {
            // Only a shrinking height, such as the soft keyboard appearing, sends message 0 to
            // ResizeChangeStateHandler along with the scroll view and account field; growth is
            // ignored.
            if (h < oldh) {
                if (null == mHandler) {
                    mHandler = new ResizeChangeStateHandler(mScrollView, mAccount);
                }
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    protected void onStop() {
        // Hides the keyboard before the screen stops, so it does not stay open over the next
        // screen.
        BasicUiUtils.hiddenKeyboard(LoginActivity.class, this, this);
        super.onStop();
    }

    @Override public void onClick(View view) {

        //防止连续点击
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        // One bundle is shared by the navigation cases below; each case fills in only its own
        // keys.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_login_login://登录
                // The keyboard is hidden first. After 500 ms, focus moves to the password field
                // and doUserLogin runs with a null code, so the captcha dialog appears if a verify
                // image is stored.
                BasicUiUtils.hiddenKeyboard(LoginActivity.class, this, this);

                Handler handler = new Handler();
                // 延迟0.5秒，执行
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mPassword.setFocusable(true);
                        mPassword.setFocusableInTouchMode(true);
                        mPassword.requestFocus();
                        mPassword.requestFocusFromTouch();
                        doUserLogin(null);}},500);
                break;
            case R.id.tv_header_left: //取消
                // Set before any exit path, so onPause plays the slide-down animation. A visitor
                // only closes this screen, even when mIsThirdLogin is true.
                isSigleProject = true;
                if(AuthProvider.INSTANCE.isVisitor()) {
                    finish();
                    return;
                }
                if (mIsThirdLogin) {
                    //第三方登录时关闭app
                    EduCloudApp.exitApp();
                } else {
                    finish();
                }
                break;
            case R.id.tv_nd_login://前往ND登录页面
                startActivity(new Intent(this, NDLoginActivity.class));
                break;
            case R.id.tv_login_bottom_title://忘记密码
                // The forgot-password page URL is built by formatting Config.PASSPORT_URL with
                // Config.SOLUTION, and the page opens inside ContainerActivity.
                bundle.putString("url", String.format(Config.PASSPORT_URL,Config.SOLUTION));
                bundle.putString("key_title", getString(R.string.login_forget_pwd_title));
                ContainerActivity.start(LoginActivity.this, MenuFragmentTag.ForgetPwdFragment, bundle);
                break;
            case R.id.tv_user_protocol:
                //用户协议
                String url = "http://cdn.example/docs/user.html?";

                // Appending the current time in milliseconds makes every opening request a
                // distinct URL.
                bundle.putSerializable("common_url", url + System.currentTimeMillis());
                bundle.putSerializable("common_title", getString(R.string.text_user_protocol));
                ContainerActivity.start(LoginActivity.this, MenuFragmentTag.CommonWebFragment, bundle);
                break;
            case R.id.tv_privacy:
                //隐私
                bundle.putSerializable("common_url", "http://cdn.example/docs/private20.html?" + System.currentTimeMillis());
                bundle.putSerializable("common_title", getString(R.string.text_privacy));
                ContainerActivity.start(LoginActivity.this, MenuFragmentTag.CommonWebFragment, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 验证码数据回传
     *
     * @param verifyCode 验证码
     */
    @ReceiveEvents(name = "userLogin")
    private void onReceiveVerifyCode(Object verifyCode) {
        // This receives the code that the verify dialog posts. Because the code is non-empty,
        // doUserLogin skips the dialog and goes straight to remoteUserLogin.
        doUserLogin(verifyCode.toString());
    }

    /**
     * 登录触发
     *
     * @param verifyCode 验证码
     */
    private void doUserLogin(String verifyCode) {
        // Checks run in this order: network, then input, then loading. A failed check returns
        // before any dialog is shown.
        if (!readySession()) {
            return;
        }
        if (!checkInput()) {
            return;
        }

        showLoading();

        //是否需要展示验证码
        if (!TextUtils.isEmpty(AuthProvider.INSTANCE.getPicVerifyImage()) && TextUtils.isEmpty(verifyCode)) {
            showVerifyDialog();
        } else {
            remoteUserLogin(verifyCode);
        }
    }

    /**
     * 显示验证码弹窗
     */
    private void showVerifyDialog() {
        // The loading dialog shown by doUserLogin is dismissed 600 ms later, while the verify
        // dialog is shown at once under its own tag.
        Handler handler = new Handler();
        // 延迟0.6秒，执行
        handler.postDelayed(new Runnable() {
            public void run() {
                hideLoader();}},600);

        FragmentManager fragmentManager = getSupportFragmentManager();
        LoginVerifyDialogFragment loginVerifyDialogFragment =(LoginVerifyDialogFragment)fragmentManager.findFragmentByTag(LoginVerifyDialogFragment.TAG);
        if (loginVerifyDialogFragment == null) {
            loginVerifyDialogFragment = LoginVerifyDialogFragment.newInstance();
        }
        if (loginVerifyDialogFragment != null) {
            if(!loginVerifyDialogFragment.isAdded()) {
                loginVerifyDialogFragment.show(fragmentManager, LoginVerifyDialogFragment.TAG);
            }
        }
    }

    /**
     * 输入校验
     */
    private boolean checkInput() {
        String account = mAccount.getContentText();
        String password = mPassword.getContentText();
        // The account is checked first. An empty account focuses that field and returns before the
        // password is examined.
        if (TextUtils.isEmpty(account)) {
            showMessage("请输入帐号");
            mAccount.getEditText().requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入密码");
            mPassword.getEditText().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 远程登录请求
     */
    private void remoteUserLogin(String verifyCode) {
        postAction(new LoginAction(mAccount.getContentText(), mPassword.getContentText(), verifyCode), new RequestCallback<String>() {
            @Override public void onSuccess(String data) {
                // A successful request does not by itself mean a login; an empty access token
                // means the server rejected it, and data holds the message to show.
                if (TextUtils.isEmpty(AuthProvider.INSTANCE.getUserAccessToken())) {
                    hideLoader();
                    showMessage(data);
                    //判断是否显示验证码
                    String picVerifyImage = AuthProvider.INSTANCE.getPicVerifyImage();
                    boolean isVerifyCodeError = AuthProvider.INSTANCE.isVerifyCodeError();
                    // The captcha dialog is reopened only when an image exists, the error flag is
                    // set and the message equals "无效验证码". Any other rejection just shows its
                    // message.
                    if (!TextUtils.isEmpty(picVerifyImage) && isVerifyCodeError && data.equals("无效验证码")) {
                        showVerifyDialog();
                    }
                } else {
                    // Marks this login as not third-party before continuing to the project lookup.
                    IsThirdLoginCache.setFlag(false);
                    onLoginSuccessCallBack();
                }
            }

            @Override public void onFail(ErrorType type) {
                hideLoader();
                showMessage(type.getMessage());
            }
        });
    }

    /**
     * 登录之后的事
     */
    public void onLoginSuccessCallBack() {
        //发送添加推送别名事件
        EventBus.postEvent("addAlias");
        //记录这次登录的账号和密码
        String account = mAccount.getContentText();
        // The fields are read again here; they stayed disabled during the request, so they match
        // what was sent. bindView uses these stored values to prefill the next visit.
        String password = mPassword.getContentText();
        AuthProvider.INSTANCE.setLastUserAccount(account);//将登录成功的用户名保存一份
        AuthProvider.INSTANCE.setLastUserPassword(password);

        //项目可用性区分
        remoteProjects(new RequestCallback<Integer>() {
            @Override public void onSuccess(Integer data) {
                // Only a count of exactly 1 counts as a single project; null, 0 or 2 or more give
                // false.
                isSigleProject = data != null && data == 1;
                IsSingleProjectCache.setFlag(isSigleProject);
                // The loading dialog is hidden before doJump, but the single-project path shows it
                // again in addUserLoginlogo.
                hideLoader();
                doJump(data);
            }

            @Override public void onFail(ErrorType type) {
                hideLoader();
                showMessage(type.getMessage());
            }
        });
    }

    private void doJump(Integer data) {
        // The visitor flag is cleared before branching, including on the logout path.
        AuthProvider.INSTANCE.setVisitor(false);
        if (data != null && data == 1) {
            //直接登录选择的项目
            ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
            Project project = new Select().from(Project.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            addLogo(project);
        } else if (data != null && data > 1) {
            invokeToMyProjects();
        } else {
            AuthProvider.INSTANCE.logout();
            showMessage("用户信息不存在，请切换用户");
        }
    }

    /**
     * 先跳转至项目列表
     */
    private void invokeToMyProjects() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            AuthProvider.INSTANCE.setVisitor(false);
        }
        Bundle bundle = new Bundle();
        // from_login tells the platform screen it was reached from login; this activity finishes
        // right after starting it.
        bundle.putBoolean("from_login", true);
        PlatFormActivity.start(this, MenuFragmentTag.ChangePlatformFragment, bundle);
        finish();
    }

    private void addLogo(Project project) {
        // The project is cached and its id is copied into Config.APP_ID before the two requests
        // below, which run after it.
        ProjectCache.save(project);   //统一缓存项目id
        //设置config里面的AppId
        Config.APP_ID = String.valueOf(project.getProjectId());
        // The logo request and the user-info request are started one after the other without
        // waiting for each other. A logo failure only shows a message and does not stop
        // navigation.
        addUserLoginlogo();
        remoteUserInfo();
    }

    private void invokeToMain() {
        if (AuthProvider.INSTANCE.isVisitor()) {
            // A visitor closes this screen instead of opening MainActivity, and posts a sticky
            // visitorLoginSuccess event only when the screen was opened from a course.
            if (isFromStudy) {
                EventBus.postEventSticky("visitorLoginSuccess");
            }
            finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        //清理所有基础页面，保留MainActivity
        PageManager.INSTANCE.destroyExcept(MainActivity.class);
        startActivity(intent);
    }

    /**
     * 添加登录角标
     */
    private void addUserLoginlogo() {
        // The loading dialog is shown again because onLoginSuccessCallBack hid it. It stays until
        // the user-info or project-info callbacks call hideLoader.
        showLoading();
        postAction(new AddUserLogoAction(), new RequestCallback<ProgressRequestEntry.ResultEntity>() {
            @Override public void onFail(ErrorType type) {
                showMessage(type.getMessage());
            }

            @Override public void onSuccess(ProgressRequestEntry.ResultEntity data) {}
        });
    }

    /**
     * 远程获取用户信息
     */
    private void remoteUserInfo() {
        // The user id is sent as a string. A null user hides the loader and lets afterLogin show
        // the not-effective message; a non-null user keeps the loader showing through the
        // project-info request.
        postAction(new GetUserInfoAction(String.valueOf(AuthProvider.INSTANCE.getUserId())), new RequestCallback<User>() {
            @Override public void onSuccess(User data) {
                if (data == null) {
                    hideLoader();
                    afterLogin(null);
                    return;
                }
                afterLogin(data);
            }

            @Override public void onFail(ErrorType type) {
                hideLoader();
                showMessage(type.getMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slide-down exit animation is used only when cancel, back or a single-project result
        // has set the flag.
        if (isSigleProject) {
            overridePendingTransition(0, R.anim.slide_down);
        }
    }

    /**
     * 登录回调
     */
    private void afterLogin(User currentUserInfo) {
        // Without user info, the flow stops here with a message, and the user stays on the login
        // screen.
        if (currentUserInfo == null) {
            showMessage(getResources().getString(R.string.login_account_not_effective));
            return;
        }
        getUserProjectInfo();
    }

    /**
     * 获取用户的项目信息,然后跳转首页
     */
    private void getUserProjectInfo() {
        // The returned ProjectInfoV2 is not inspected; any successful response leads to
        // invokeToMain.
        postAction(new GetProjectInfoAction(), new RequestCallback<ProjectInfoV2>() {
            @Override
            public void onSuccess(ProjectInfoV2 projectInfoV2) {
                hideLoader();
                invokeToMain();
            }

            @Override
            public void onFail(ErrorType type) {
                hideLoader();
                showMessage(type.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Setting the flag before finishing gives a back press the same slide-down exit animation
        // as cancel.
        isSigleProject = true;
        super.onBackPressed();
    }
}
