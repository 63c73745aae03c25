/*
 * Runs the SMS step of mobile registration as a dialog that fills the screen and sits at the
 * bottom. It shows the number, sends a code as soon as it opens, counts down 60 seconds before a
 * resend is allowed, and posts a register request with the typed code. Resend either sends
 * straight away or, when the token asks for an auth code, opens a verify-code dialog first. That
 * dialog's "verifySMSCodeSuccess" event brings a new token and starts the send. The shared time
 * field drives the countdown, and dismissing the dialog sets it to -1, which ends any pending
 * tick.
 */
package com.nd.hy.android.educloud.view.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.MobileRegisterAction;
import com.nd.hy.android.educloud.action.SendSmsCodeAction;
import com.nd.hy.android.educloud.model.RegisterResult;
import com.nd.hy.android.educloud.model.RegisterSMS;
import com.nd.hy.android.educloud.model.RegisterSMSToken;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.educloud.view.login.LoginLoadingDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

public class MobileSMSFragment extends BaseDialogFragment implements View.OnClickListener {


    public static final String TAG = "MobileSMSFragment";

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;

    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_re_send)
    Button mBtnReSend;
    @BindView(R.id.btn_verify)
    Button mBtnVerify;

    @Restore("register_mobile")
    private String mMobile;
    @Restore("password")
    private String password;

    @Restore("register_verify_code")
    private RegisterSMSToken mRegisterSMSToken;

    private RegisterSMS mRegisterSMS;
    /**
     * Seconds left before resend is allowed. countTiming decrements before it displays, so 60
     * shows 59 first; -1 stops the countdown.
     */
    private int time=60;

    public static MobileSMSFragment newInstance(String mobile, String passward, RegisterSMSToken token) {

        MobileSMSFragment instance = new MobileSMSFragment();

        Bundle args = new Bundle();
        args.putString("register_mobile", mobile);
        args.putString("password", passward);
        args.putSerializable("register_verify_code", token);

        instance.setArguments(args);

        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_sms;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Sizes the dialog window to the full display width and height and anchors it at the
        // bottom.
        Dialog mDialog = getDialog();
        WindowManager wm = mDialog.getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        WindowManager.LayoutParams params =
                mDialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        mDialog.getWindow().setAttributes(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        mTvMobile.setText(mMobile);

        // Verify stays off until text is typed, and resend stays off until the countdown ends.
        mBtnVerify.setEnabled(false);
        mBtnReSend.setEnabled(false);

        initHeader();
        bindListener();

        // Sends the first code on open; this also starts the countdown.
        resendSMSCode();

    }

    private void initHeader() {
        mSimpleHeader.setCenterText(getResources().getString(R.string.register_sms_title));
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    private void bindListener() {
        mBtnReSend.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        // Caps the code at 10 characters.
        mEtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables verify for any non-empty text, including whitespace, although doRegister
                // trims the code before sending it.
                if (s==null) {
                    mBtnVerify.setEnabled(false);
                } else {
                    mBtnVerify.setEnabled(!TextUtils.isEmpty(s.toString()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Drops taps that FastClickUtils reports as a fast repeat, so a request is not posted
        // twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()){
            // The header's left view was bound with this fragment as its listener, so back taps
            // arrive here and close the dialog.
            case R.id.tv_header_left:
                dismiss();
                break;

            case R.id.btn_verify:
                doRegister();
                break;

            case R.id.btn_re_send:
                doGetSMSCode();
                break;

        }
    }

    private void doGetSMSCode() {
        // Resets the counter before either path. On the auth-code path the countdown restarts only
        // when onReceiveRefreshSuccess calls resendSMSCode.
        time=60;
        if (mRegisterSMSToken.isHasAuthCode()) {
            refreshVerifyCode();
        } else {
            mBtnReSend.setEnabled(false);
            showLoading();
            resendSMSCode();
        }

    }

    /**
     * Each call lowers time by one and reposts itself after 1000 ms on a new Handler. Starting at
     * 60: 59, 58, … 1 are shown; the call that reaches 0 re-enables resend and shows its label. A
     * negative time returns at once.
     */
    private void countTiming() {
        if (time<0) {
            return;
        }
        -- time;
        if (time>0) {
            mBtnReSend.setText(String.format(getResources().getString(R.string.register_verify_time), time));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countTiming();
                }
            }, 1000);
        }else {
            mBtnReSend.setEnabled(true);
            mBtnReSend.setText(getResources().getString(R.string.register_resend_code));
        }
    }


    private void refreshVerifyCode() {
        FragmentManager fragmentManager = getFragmentManager();
        // Reuses a dialog already registered under the tag and shows it only if it isn't added, so
        // repeated taps never stack two copies.
        RegistserSMSVerifyCodeFragment registserSMSVerifyCodeFragment = (RegistserSMSVerifyCodeFragment) fragmentManager.findFragmentByTag("RegistserSMSVerifyCodeFragment");
        if (registserSMSVerifyCodeFragment ==null) {
            registserSMSVerifyCodeFragment = RegistserSMSVerifyCodeFragment.newInstance(mRegisterSMSToken, mMobile);
        }
        if (!registserSMSVerifyCodeFragment.isAdded()) {
            registserSMSVerifyCodeFragment.show(fragmentManager, "RegistserSMSVerifyCodeFragment");
        }
    }

    private void resendSMSCode() {

        // The countdown starts before the request and runs whether or not the send succeeds.
        countTiming();

        // Uses the current token, which onReceiveRefreshSuccess may have replaced.
        postAction(new SendSmsCodeAction(mMobile, mRegisterSMSToken.getToken()), new RequestCallback<RegisterSMS>() {
            @Override
            public void onSuccess(RegisterSMS registerSMS) {
                mRegisterSMS = registerSMS;
                hideLoading();
            }

            @Override
            public void onFail(RequestCallback.ErrorType errorType) {
                // On failure the loading dialog closes and the error is shown. Resend stays
                // disabled until the countdown ends.
                hideLoading();
                showMessage(errorType.getMessage());
            }
        });
    }

    private void doRegister() {
        showLoading();
        // Sends the code trimmed, so surrounding spaces typed by the user are dropped.
        String smsCode = mEtCode.getText().toString().trim();
        postAction(new MobileRegisterAction(mMobile, password, smsCode, mRegisterSMSToken.getToken()), new RequestCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult registerResult) {
                hideLoading();
                registerSuccess(mMobile, registerResult);
            }

            @Override
            public void onFail(ErrorType errorType) {
                hideLoading();
                showMessage(errorType.getMessage());
            }
        });

    }

    /**
     * Opens the success dialog with the result and number, reusing one already registered under
     * its tag and showing it only once.
     */
    private void registerSuccess(String mobile, RegisterResult registerResult) {

        FragmentManager fragmentManager = getFragmentManager();
        RegisterSuccessFragment registerSuccessFragment = (RegisterSuccessFragment) fragmentManager.findFragmentByTag("RegisterSuccessFragment");
        if (registerSuccessFragment ==null) {
            registerSuccessFragment = RegisterSuccessFragment.newInstance(registerResult, mobile);
        }
        if (!registerSuccessFragment.isAdded()) {
            registerSuccessFragment.show(fragmentManager, "RegisterSuccessFragment");
        }

    }

    @ReceiveEvents(name = "verifySMSCodeSuccess")
    private void onReceiveRefreshSuccess(RegisterSMSToken registerSMSToken) {
        this.mRegisterSMSToken = registerSMSToken;
        showLoading();
        mBtnReSend.setEnabled(false);
        resendSMSCode();
    }

    /**
     * Finds the loading dialog by tag, creates it if it is absent and shows it only if it isn't
     * already added, so overlapping calls share one dialog.
     */
    private void showLoading() {
        final FragmentManager fm = getFragmentManager();
        LoginLoadingDialogFragment fragment = (LoginLoadingDialogFragment) fm.findFragmentByTag(LoginLoadingDialogFragment.TAG);
        if (fragment == null) {
            fragment = LoginLoadingDialogFragment.newInstance();
        }
        if (!fragment.isAdded()) {
            fragment.show(fm, LoginLoadingDialogFragment.TAG);
        }
    }

    /**
     * Does nothing if no loading dialog is registered under the tag.
     */
    private void hideLoading() {
        final FragmentManager fm = getFragmentManager();
        LoginLoadingDialogFragment fragment = (LoginLoadingDialogFragment) fm.findFragmentByTag(LoginLoadingDialogFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops any posted countdown step, because countTiming returns while time is negative.
        time=-1;
    }
}
