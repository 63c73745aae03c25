/*
 * Dialog for the SMS registration step, opened through newInstance with a token and a mobile
 * number. It first shows the image code carried in that token. A new image is requested only when
 * the token reports an auth code. Confirm sends the mobile number, the current session id and the
 * typed code to GetSmsTokenAction. When the returned token has been obtained, it posts
 * "verifySMSCodeSuccess" with that token, but only if the dialog has not already been dismissed,
 * and then closes.
 */
package com.nd.hy.android.educloud.view.register;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.util.code.Base64Helper;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetSmsTokenAction;
import com.nd.hy.android.educloud.action.GetVerifyCodeAction;
import com.nd.hy.android.educloud.model.RegisterSMSToken;
import com.nd.hy.android.educloud.model.RegisterVerifyCode;
import com.nd.hy.android.educloud.util.BitmapUtil;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

public class RegistserSMSVerifyCodeFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "RegistserSMSVerifyCodeFragment";

    @BindView(R.id.iv_verify_code)
    ImageView mIvVerifyCode;

    @BindView(R.id.cet_verify_code)
    CustomEditText mCetVerifyCode;

    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    @BindView(R.id.tv_refresh_code)
    TextView mTvRefreshCode;

    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    /**
     * Filled from the argument key written in newInstance; the key names must stay in step with
     * these annotations.
     */
    @Restore("register_mobile")
    private String mobile;

    @Restore("register_verify_code")
    private RegisterSMSToken token;

    /**
     * Result of the last image refresh. Once set, its session id is used instead of the token's
     * when requesting the SMS token.
     */
    private RegisterVerifyCode mRegisterVerifyCode;

    /**
     * Set by onDismiss. It keeps a late network reply from posting an event for a dialog the user
     * has already closed.
     */
    private boolean isDismiss = false;

    public static RegistserSMSVerifyCodeFragment newInstance(RegisterSMSToken token, String mobile) {
        RegistserSMSVerifyCodeFragment fragment = new RegistserSMSVerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("register_verify_code", token);
        bundle.putString("register_mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Shows the image already contained in the token without a request, so token must be
        // present when the dialog is created.
        initVerifyCode(token.getImage());
        bindListener();
        mBtnConfirm.setEnabled(false);
    }

    private void bindListener() {

        mIvVerifyCode.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mTvRefreshCode.setOnClickListener(this);

        mCetVerifyCode.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as input here: typing "  " enables confirm, while refreshToken
                // trims it to an empty code.
                mBtnConfirm.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_verify_code;
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Disabled while the token request is in flight to stop repeated submits; both
                // callbacks enable it again.
                mBtnConfirm.setEnabled(false);
                refreshToken();
                break;

            case R.id.iv_verify_code:
            case R.id.tv_refresh_code:
                // When the current token has no auth code, taps on the image or refresh text do
                // nothing.
                if (token.getHasAuthCode()) {
                    refreshVerifyCode();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 刷新验证码
     */
    private void refreshVerifyCode() {
        showLoading();
        postAction(new GetVerifyCodeAction(), new RequestCallback<RegisterVerifyCode>() {
            @Override
            public void onSuccess(RegisterVerifyCode result) {
                hideLoading();
                // A null result clears this field, so refreshToken falls back to the token's
                // session id.
                mRegisterVerifyCode = result;
                if (result != null && result.isHasCode()) {
                    initVerifyCode(result.getVerifyImage());
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                showError();
            }
        });
    }

    /**
     * 刷新 token
     */
    private void refreshToken() {
        // The code is trimmed before it is sent, so surrounding spaces never reach the server.
        String code = mCetVerifyCode.getContentText().trim();
        // Picks the session of the most recently shown image: the refreshed one if a refresh
        // succeeded, otherwise the one from the original token.
        String sessionId = mRegisterVerifyCode == null ? token.getSessionId() : mRegisterVerifyCode.getSessionId();
        postAction(new GetSmsTokenAction(mobile, sessionId, code), new RequestCallback<RegisterSMSToken>() {
            @Override
            public void onSuccess(RegisterSMSToken result) {
                mBtnConfirm.setEnabled(true);
                // The token is replaced even when none was obtained. Later refresh taps then
                // follow the new token's auth-code flag, and the dialog stays open without a
                // message.
                token = result;
                if (token.isHasGetToken()) {
                    checkVerifyCode();
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                mBtnConfirm.setEnabled(true);
                // Shows the error's own message; the dialog stays open for another try.
                showMessage(errorType.getMessage());
            }
        });
    }

    private void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
        mTvRefreshCode.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        mPbLoading.setVisibility(View.GONE);
        mTvRefreshCode.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.VISIBLE);
    }

    private void showError() {
        mPbLoading.setVisibility(View.GONE);
        mTvRefreshCode.setVisibility(View.VISIBLE);
        mIvVerifyCode.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示圆角验证码图片
     *
     * @param base64Code base64验证码
     */
    private void initVerifyCode(String base64Code) {
        Bitmap bitmap = BitmapUtil.toRoundCorner(Base64Helper.stringtoBitmap(base64Code), BasicUiUtils.dip2px(getActivity(), 3));
        mIvVerifyCode.setImageBitmap(bitmap);
    }

    /**
     * 校验验证码
     */
    private void checkVerifyCode() {
        // Skips the event when the dialog is already closed, for example after a cancel while the
        // request was pending. dismiss below then sets the flag.
        if (!isDismiss) {
            EventBus.postEvent("verifySMSCodeSuccess", token);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Marks the dialog as closed, however it was dismissed, so checkVerifyCode posts no
        // further event.
        super.onDismiss(dialog);
        isDismiss = true;
    }
}
