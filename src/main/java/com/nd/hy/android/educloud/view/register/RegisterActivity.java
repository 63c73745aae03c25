/*
 * Runs a sign-up screen where the user picks an account kind (mobile, email, ID card or plain
 * account), types an identifier and a password, and ticks a user agreement. Tapping register first
 * checks the identifier's format, then asks the server whether it already exists. The
 * verification-code dialog opens only when the account is new and the password and agreement
 * checks pass. Dialog fragments report back through named bus events: a chosen type resets the
 * form, and a passed code either fetches an SMS token and opens an SMS dialog (mobile) or calls
 * the register action and shows a success dialog. mRegisterType, isUserExist and isChecked carry
 * state between these steps.
 */
package com.nd.hy.android.educloud.view.register;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.CheckUserExistAction;
import com.nd.hy.android.educloud.action.GetSmsTokenAction;
import com.nd.hy.android.educloud.action.RegisterAction;
import com.nd.hy.android.educloud.model.ProjectInfoV2;
import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.model.RegisterSMSToken;
import com.nd.hy.android.educloud.model.RegisterUserExist;
import com.nd.hy.android.educloud.model.RegisterVerifyCode;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseActivity;
import com.nd.hy.android.educloud.view.login.LoginLoadingDialogFragment;
import com.nd.hy.android.educloud.view.login.ResizeChangeStateHandler;
import com.nd.hy.android.educloud.view.util.InputLimitHelper;
import com.nd.hy.android.educloud.view.util.StringUtil;
import com.nd.hy.android.educloud.view.widget.ResizeLayout;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

/**
 * One onClick handles the agreement row, the register button, the header's cancel view, the type
 * switcher and the agreement link, so each new clickable view needs its own case there.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags used to find a dialog fragment that is already in the fragment manager. A repeated
     * request then reuses that dialog instead of stacking a second copy.
     */
    private final static String RegisterTypeDialogFragmentTag = "RegisterTypeDialogFragment";
    private final static String RegisterVerifyCodeFragmentTag = "RegisterVerifyCodeFragment";
    private final static String MobileSMSFragmentTag = "MobileSMSFragment";
    private final static String RegisterSuccessFragmentTag = "RegisterSuccessFragment";
    private final static String RegisterUserAgreementFragmentTag = "RegisterUserAgreementFragment";
    @BindView(R.id.sv_content)
    ScrollView mScrollView;
    @BindView(R.id.tv_account_prefix)
    TextView mTvAccountPrefix;
    @BindView(R.id.cet_register_idcard)
    CustomEditText mCetRegisterIdcard;
    @BindView(R.id.cet_register_pwd)
    CustomEditText mCetRegisterPwd;
    @BindView(R.id.cb_show_pwd)
    CheckBox mIvShowPwd;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.cb_check)
    ImageView mIvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout mRlCheck;
    @BindView(R.id.tv_register_type)
    TextView mTvRegisterType;
    @BindView(R.id.area)
    ResizeLayout mArea;
    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @BindView(R.id.ic_register_level)
    ImageView mImageTitle;
    /**
     * Created on the first resize that shrinks the layout, then reused for every later one.
     */
    private ResizeChangeStateHandler mHandler;
    private int time = 60;
    /**
     * Read from the launching intent's "register_project_info" extra. It supplies the default and
     * allowed account types and the agreement URL. afterCreate reads it straight away, so the
     * extra must be present.
     */
    private ProjectInfoV2 mProjectInfo;

    /**
     * 当前注册类型
     */
    private RegisterType mRegisterType;
    /**
     * 账号是否存在
     */
    private boolean isUserExist = false;
    /**
     * 用户协议是否已勾选
     */
    private boolean isChecked = true;

    /**
     * Clear icons inside the two CustomEditText fields. The focus listeners show each icon only
     * while its field has focus and holds text.
     */
    private View mAccountDeleteView;
    private View mPasswordDeleteView;

    /**
     * Sets the slide-up enter animation at the same point the layout resource is returned.
     */
    @Override
    protected int getLayoutId () {
        overridePendingTransition(R.anim.slide_up, R.anim.slide_up_1);
        return R.layout.activity_register;
    }

    @Override
    protected void afterCreate (Bundle savedInstanceState) {

        mProjectInfo = (ProjectInfoV2) getIntent().getSerializableExtra("register_project_info");
        // The type must be set before onTypeChange runs, because onTypeChange switches on it, and
        // a switch on a null enum throws.
        mRegisterType = RegisterType.initRedefaultRegiserType(mProjectInfo.getDefaultRegAccountType());
        // Caps the password at 12 characters. This is set once because onTypeChange replaces
        // filters only on the account field.
        mCetRegisterPwd.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

        // Runs before bindListener, so its requestFocus and text clearing happen while no focus or
        // text listener is attached yet.
        onTypeChange();
        showOtherRegisterType();
        initHeader();
        bindListener();
        setUserAgreement();
        // The focus listeners use these fields, so they must be found before the user can move
        // focus between the inputs.
        mAccountDeleteView = mCetRegisterIdcard.findViewById(R.id.iv_cet_icon);
        mPasswordDeleteView = mCetRegisterPwd.findViewById(R.id.iv_cet_icon);

        // isChecked starts true, so the agreement tick is visible when the screen opens.
        mIvCheck.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void initHeader () {
        mSimpleHeader.setCenterText(getResources().getString(R.string.register_title));
        mSimpleHeader.bindLeftView(0, getResources().getString(R.string.cancel), this);
    }

    /**
     * The allowed types come as one comma-separated string. A value with one comma splits into two
     * entries and shows the type switcher; a value with no comma gives one entry and hides it.
     */
    private void showOtherRegisterType () {
        String type = mProjectInfo.getRegAccountType();
        String[] types = type.split(",");
        mTvRegisterType.setVisibility(types.length > 1 ? View.VISIBLE : View.GONE);
    }

    private void bindListener () {
        mRlCheck.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvRegisterType.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        // The listener ignores its isChecked argument, because showPwd reads the checkbox state
        // itself.
        mIvShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                showPwd();
            }
        });
        mArea.registerResizeListener(mResizeListener);
        // Both fields share one watcher, so the register button's enabled state always reflects
        // both of them.
        mCetRegisterIdcard.getEditText().addTextChangedListener(mTextWatcher);
        mCetRegisterPwd.getEditText().addTextChangedListener(mTextWatcher);

        mCetRegisterIdcard.getEditText().setOnFocusChangeListener(mOnFocusChangeListener);
        mCetRegisterPwd.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange (View v, boolean hasFocus) {
                if (!hasFocus) {
                    mPasswordDeleteView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mCetRegisterPwd.getContentText())) {
                        mPasswordDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Colours the agreement text red from its first 《 to the end. The text must contain 《: indexOf
     * returns -1 otherwise, and setSpan rejects a negative start.
     */
    private void setUserAgreement () {
        SpannableStringBuilder spannable = new SpannableStringBuilder(mTvUserAgreement.getText());
        String text = mTvUserAgreement.getText().toString();
        int startIndex = text.indexOf("《");
        int endIndex = text.length();
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvUserAgreement.setText(spannable);
    }

    /**
     * Rapid repeat taps are dropped before anything runs. The keyboard is then hidden for every
     * accepted click.
     */
    @Override
    public void onClick (View v) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        BasicUiUtils.hiddenKeyboard(RegisterActivity.class, this, this);
        switch (v.getId()) {
            case R.id.rl_check:
                // Flips the agreement flag and mirrors it on the tick image.
                // validationInput(false) rejects registration while it is false.
                isChecked = isChecked ? false : true;
                mIvCheck.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_register:
                checkUserExistByRegister();
                break;
            // This is the header's left view, bound to this listener in initHeader.
            case R.id.tv_header_left:
                finish();
                break;
            case R.id.tv_register_type:
                choseRegisterType();
                break;
            case R.id.tv_user_agreement:
                showUserAgreement();
                break;
        }
    }

    /**
     * Called only from the existence-check success callback, after isUserExist has been updated.
     * An existing account stops here with a message worded for the current type.
     */
    private void doRegister () {
        if (isUserExist) {
            if (mRegisterType == RegisterType.MOBILE) {
                showMessage("手机号码已存在");
            } else if (mRegisterType == RegisterType.EMAIL) {
                showMessage("邮箱地址已存在");
            } else if (mRegisterType == RegisterType.IDCARD) {
                showMessage("身份证号码已存在");
            } else {
                showMessage("账号已存在");
            }
            return;
        }

        // Passing false rechecks the identifier format and adds the password-length and agreement
        // checks before the code dialog opens.
        if (!validationInput(false)) {
            return;
        }
        showVerifyCode();
    }

    /**
     * With isCheckInput true, only the identifier format is checked, and ACCOUNT always passes.
     * With false, the password must have at least 6 characters and the agreement must be ticked. A
     * later failure overwrites showMsg, so only the last message is shown. Example: an invalid
     * email, a 4-character password and an unticked agreement together show only "请同意用户协议".
     */
    private boolean validationInput (boolean isCheckInput) {

        String content = mCetRegisterIdcard.getContentText();
        boolean isPass = false;
        String showMsg = "";
        switch (mRegisterType) {
            case ACCOUNT:
                isPass = true;
                break;
            case MOBILE:
                isPass = InputLimitHelper.matcherMobile(content);
                showMsg = "请输入正确的手机号码";
                break;
            case EMAIL:
                isPass = InputLimitHelper.matcherEmail(content);
                showMsg = "请输入正确的邮箱地址";
                break;
            case IDCARD:
                isPass = InputLimitHelper.matcherIdCard(content);
                showMsg = "请输入正确的身份证号码";
                break;
        }

        if (!isCheckInput) {
            if (mCetRegisterPwd.getContentText().length() < 6) {
                isPass = false;
                showMsg = "密码为" + getResources().getString(R.string.register_pwd_hint);
            }
            if (!isChecked) {
                isPass = false;
                showMsg = "请同意用户协议";
            }
        }

        if (!isPass) {
            showMessage(showMsg);
        }

        return isPass;
    }

    /**
     * Runs on every text change in either field. It enables the register button only when both
     * fields are non-empty; format checks wait until the button is tapped.
     */
    private void checkInput () {
        boolean isAccount = !TextUtils.isEmpty(mCetRegisterIdcard.getContentText());
        boolean isPass = !TextUtils.isEmpty(mCetRegisterPwd.getContentText());
        if (isAccount && isPass) {
            mBtnRegister.setEnabled(true);
        } else {
            mBtnRegister.setEnabled(false);
        }


    }

    /**
     * The dialog receives the current type and the allowed-type list. The user's choice comes back
     * through the "choseRegisterType" event.
     */
    private void choseRegisterType () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RegisterTypeDialogFragment dialogFragment = (RegisterTypeDialogFragment) fragmentManager.findFragmentByTag
                (RegisterTypeDialogFragmentTag);
        if (null == dialogFragment) {
            dialogFragment = RegisterTypeDialogFragment.getInstance(mRegisterType, mProjectInfo.getRegAccountType());
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, RegisterTypeDialogFragmentTag);
        }
    }

    /**
     * The result of this dialog arrives through the "verifyRegisterCodeSuccess" event.
     */
    private void showVerifyCode () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RegisterVerifyCodeFragment dialogFragment = (RegisterVerifyCodeFragment) fragmentManager.findFragmentByTag
                (RegisterVerifyCodeFragmentTag);
        if (null == dialogFragment) {
            dialogFragment = RegisterVerifyCodeFragment.newInstance();
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, RegisterVerifyCodeFragmentTag);
        }
    }

    private void showUserAgreement () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RegisterUserAgreeMentFragment dialogFragment = (RegisterUserAgreeMentFragment) fragmentManager
                .findFragmentByTag(RegisterUserAgreementFragmentTag);
        if (null == dialogFragment) {
            dialogFragment = RegisterUserAgreeMentFragment.newInstance(mProjectInfo.getUserProtocolUrl());
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, RegisterUserAgreementFragmentTag);
        }
    }

    /**
     * An unchecked box masks the password and a checked box shows it plainly. The cursor is then
     * moved to the end of the current text.
     */
    private void showPwd () {
        if (!mIvShowPwd.isChecked()) {
            mCetRegisterPwd.getEditText().setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            mCetRegisterPwd.getEditText().setTransformationMethod
                    (HideReturnsTransformationMethod.getInstance());
        }

        String tempContent = mCetRegisterPwd.getContentText();
        mCetRegisterPwd.getEditText().setSelection(tempContent.length());
    }

    /**
     * Bus entry point for the type dialog's choice. It stores the type and resets the form for it.
     */
    @ReceiveEvents(name = "choseRegisterType")
    private void onReceiveTypeChange (RegisterType type) {
        this.mRegisterType = type;
        onTypeChange();
    }

    /**
     * Sets the account field's keyboard class and maximum length for the type: 11 digits for
     * mobile, 39 characters for email or account, 18 for ID card. The type's image level, prefix
     * label and hint are also applied.
     */
    private void onTypeChange () {
        switch (mRegisterType) {
            case MOBILE:
                mCetRegisterIdcard.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                mCetRegisterIdcard.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                break;

            case EMAIL:
            case ACCOUNT:
                mCetRegisterIdcard.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                mCetRegisterIdcard.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(39) });
                break;

            case IDCARD:
                mCetRegisterIdcard.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                mCetRegisterIdcard.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
                break;
        }

        // Both fields are cleared, so text typed under one type's rules is never validated under
        // another's. Clearing also fires the text watcher, which disables the register button.
        mCetRegisterIdcard.setText("");
        mCetRegisterPwd.setText("");
        mCetRegisterIdcard.getEditText().requestFocus();

        mImageTitle.setImageLevel(mRegisterType.getType());
        mTvAccountPrefix.setText(mRegisterType.getTypeName());
        mCetRegisterIdcard.getEditText().setHint(mRegisterType.getTypeHint());
    }

    /**
     * The loading dialog shown here is hidden in each success and failure callback of the request
     * that follows. Mobile sign-ups get an SMS token first; every other type registers directly.
     */
    @ReceiveEvents(name = "verifyRegisterCodeSuccess")
    private void onReceiveVerifyCodeSuccess (RegisterVerifyCode verifyCode) {
        showLoading();
        if (mRegisterType == RegisterType.MOBILE) {
            getRefreshToken(verifyCode);
        } else {
            register(verifyCode);
        }
    }

    /**
     * Accepting inside the agreement dialog always sets the tick, even if the user had cleared it.
     */
    @ReceiveEvents(name = "registerUserAgreement")
    private void onReceiveUserAgreement () {
        isChecked = true;
        mIvCheck.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void checkUserExistByRegister () {
        boolean isCheckInput = validationInput(true);
        if (!isCheckInput) {
            return;
        }

        CheckUserExistAction action = new CheckUserExistAction(mCetRegisterIdcard.getContentText().toLowerCase(), mRegisterType.getTypeCode());
        postAction(action, new RequestCallback<RegisterUserExist>() {
            @Override
            public void onSuccess (RegisterUserExist data) {
                if (data == null) {
                    isUserExist = false;
                    doRegister();
                    return;
                }

                isUserExist = data.getCode() != 0;
                doRegister();
            }

            @Override
            public void onFail (ErrorType error) {
                if (!StringUtil.isBlank(error.getMessage()) && error.getMessage().contains
                        ("被使用")) {
                    isUserExist = true;
                } else {
                    isUserExist = false;
                }
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * Runs the same server check when the account field loses focus, so isUserExist is known
     * early. Unlike the register path, it only records the flag and shows the server's message.
     */
    private void checkUserExist () {
        boolean isCheckInput = validationInput(true);
        if (!isCheckInput) {
            return;
        }

        CheckUserExistAction action = new CheckUserExistAction(mCetRegisterIdcard.getContentText().toLowerCase(), mRegisterType.getTypeCode());
        postAction(action, new RequestCallback<RegisterUserExist>() {
            @Override
            public void onSuccess (RegisterUserExist data) {
                if (data == null) {
                    isUserExist = false;
                    return;
                }

                isUserExist = data.getCode() != 0;
                showMessage(data.getMessage());
            }

            @Override
            public void onFail (ErrorType error) {
                if (!StringUtil.isBlank(error.getMessage()) && error.getMessage().contains
                        ("被使用")) {
                    isUserExist = true;
                } else {
                    isUserExist = false;
                }
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * Shows the shared loading dialog under LoginLoadingDialogFragment.TAG unless it is already
     * added.
     */
    private void showLoading () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LoginLoadingDialogFragment dialogFragment = (LoginLoadingDialogFragment) fragmentManager.findFragmentByTag
                (LoginLoadingDialogFragment.TAG);
        if (null == dialogFragment) {
            dialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, LoginLoadingDialogFragment.TAG);
        }
    }

    /**
     * Dismisses the loading dialog found under the same tag that showLoading uses.
     */
    private void hideLoading () {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LoginLoadingDialogFragment dialogFragment = (LoginLoadingDialogFragment) fragmentManager.findFragmentByTag
                (LoginLoadingDialogFragment.TAG);
        if (null == dialogFragment) {
            dialogFragment = LoginLoadingDialogFragment.newInstance();
        }
        dialogFragment.dismiss();
    }

    /**
     * Sends the phone number with the verification session id and code. The returned token is
     * handed to sendSMS.
     */
    private void getRefreshToken (final RegisterVerifyCode code) {
        GetSmsTokenAction smsTokenAction = new GetSmsTokenAction(mCetRegisterIdcard.getContentText(), code.getSessionId(), code.getCode());
        postAction(smsTokenAction, new RequestCallback<RegisterSMSToken>() {
            @Override
            public void onSuccess (RegisterSMSToken data) {
                hideLoading();
                sendSMS(data);
            }

            @Override
            public void onFail (ErrorType error) {
                hideLoading();
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * The phone number and password are trimmed before they are passed to the SMS dialog together
     * with the token.
     */
    private void sendSMS (RegisterSMSToken smsToken) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MobileSMSFragment dialogFragment = (MobileSMSFragment) fragmentManager.findFragmentByTag
                (MobileSMSFragmentTag);
        if (null == dialogFragment) {
            dialogFragment = MobileSMSFragment.newInstance(mCetRegisterIdcard.getContentText().trim(),
                    mCetRegisterPwd.getContentText().trim(),
                    smsToken);
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, MobileSMSFragmentTag);
        }
    }

    /**
     * logName is final so the success callback can pass the exact submitted identifier to the
     * success dialog. A null result only hides the loading dialog.
     */
    private void register (final RegisterVerifyCode code) {
        final String logName = mCetRegisterIdcard.getContentText();
        String pwd = mCetRegisterPwd.getContentText();
        RegisterAction registerAction = new RegisterAction(logName, pwd, mRegisterType
                .getTypeCode(), code.getCode(), code.getSessionId());
        postAction(registerAction, new RequestCallback<RegisterResult>() {
            @Override
            public void onSuccess (RegisterResult data) {
                hideLoading();
                if (data == null) {
                    return;
                }
                registerSuccess(data, logName);
            }

            @Override
            public void onFail (ErrorType error) {
                hideLoading();
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * Opens the success dialog with the server result and the identifier that was used.
     */
    private void registerSuccess (final RegisterResult registerResult, String logName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RegisterSuccessFragment dialogFragment = (RegisterSuccessFragment) fragmentManager
                .findFragmentByTag
                        (RegisterSuccessFragmentTag);
        if (null == dialogFragment) {
            dialogFragment = RegisterSuccessFragment.newInstance(registerResult, logName);
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, RegisterSuccessFragmentTag);
        }
    }

    /**
     * Only afterTextChanged does work; it recomputes the register button state.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged (Editable s) {
            checkInput();
        }
    };

    /**
     * Losing focus with text present starts an early existence check. The clear icon is hidden on
     * blur and shown on focus only if the field has text.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange (View v, boolean hasFocus) {
            if (!hasFocus && !TextUtils.isEmpty(mCetRegisterIdcard.getContentText())) {
                checkUserExist();
            }

            if (!hasFocus) {
                mAccountDeleteView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(mCetRegisterIdcard.getContentText())) {
                    mAccountDeleteView.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Reacts only when the height shrinks, for example when the keyboard opens. It then posts
     * message 0 to a handler built from the scroll view and the account field.
     */
    private ResizeLayout.OnResizeListener mResizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void onResizeDo (int w, int h, int oldw, int oldh) {
            if (h < oldh) {
                if (null == mHandler) {
                    mHandler = new ResizeChangeStateHandler(mScrollView, mCetRegisterIdcard);
                }
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Leaving the screen hides the keyboard and sets the slide-down exit animation.
     */
    @Override
    protected void onPause () {
        super.onPause();
        time = 0;
        BasicUiUtils.hiddenKeyboard(RegisterActivity.class, this, this);
        overridePendingTransition(0, R.anim.slide_down);
    }
}
