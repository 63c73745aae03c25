/*
 * Shows a dialog with an image verification code from the server and hands the typed code on to
 * event-bus subscribers. afterCreate starts refreshVerifyCode, which posts GetVerifyCodeAction and
 * switches the progress bar, refresh text and image between loading, loaded and error states. A
 * successful result is kept in mRegisterVerifyCode, and its base64 image is decoded into a rounded
 * bitmap. On confirm, checkVerifyCode needs that result and a non-empty code. It writes the code
 * into the result and posts the "verifyRegisterCodeSuccess" event.
 */
package com.nd.hy.android.educloud.view.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.nd.hy.android.educloud.action.GetVerifyCodeAction;
import com.nd.hy.android.educloud.model.RegisterVerifyCode;
import com.nd.hy.android.educloud.util.BitmapUtil;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

public class RegisterVerifyCodeFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "RegisterVerifyCodeFragment";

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
     * Latest result of refreshVerifyCode. It is null until a request succeeds, and a success that
     * delivers null clears it again. checkVerifyCode refuses to continue while it is null.
     */
    private RegisterVerifyCode mRegisterVerifyCode;

    @Restore("registerType")
    private RegisterType mRegisterType;

    public static RegisterVerifyCodeFragment newInstance() {
        return new RegisterVerifyCodeFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The request is posted before the listeners are bound, so the dialog opens in the loading
        // state.
        refreshVerifyCode();
        bindListener();
        // The button stays disabled until the text watcher sees input.
        mBtnConfirm.setEnabled(false);
    }

    private void bindListener() {

        // Caps typed input at 10 characters.
        mCetVerifyCode.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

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
                // Enables confirm exactly while the field is non-empty, so clearing the text
                // disables it again.
                mBtnConfirm.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_verify_code;
    }

    @Override
    public void onClick(View view) {
        // Drops clicks that FastClickUtils reports as too close to the previous one, so a double
        // tap cannot send two requests or two events.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                checkVerifyCode();
                break;

            // Tapping the image and tapping the refresh text both fetch a new code.
            case R.id.iv_verify_code:
            case R.id.tv_refresh_code:
                refreshVerifyCode();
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
                // Switches to the image even when the result is null or has no code, so the
                // previous bitmap, if any, stays visible.
                hideLoading();
                // Assigned before the null check, so a null result resets the stored code object.
                mRegisterVerifyCode = result;
                if (result != null && result.isHasCode()) {
                    initVerifyCode(result.getVerifyImage());
                }
            }

            @Override
            public void onFail(ErrorType errorType) {
                // The failure path leaves mRegisterVerifyCode unchanged, so an earlier successful
                // result can still be confirmed.
                showError();
            }
        });
    }


    /**
     * Loading state: spinner visible, refresh text removed, image hidden but still taking up its
     * space.
     */
    private void showLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
        mTvRefreshCode.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.INVISIBLE);
    }

    /**
     * Loaded state: only the image is visible.
     */
    private void hideLoading() {
        mPbLoading.setVisibility(View.GONE);
        mTvRefreshCode.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: the refresh text replaces the image so the user can retry.
     */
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
        // Decodes the base64 string to a bitmap and rounds its corners with a radius of 3 dp,
        // converted to pixels for the current screen.
        Bitmap bitmap = BitmapUtil.toRoundCorner(Base64Helper.stringtoBitmap(base64Code), BasicUiUtils.dip2px(getActivity(), 3));
        mIvVerifyCode.setImageBitmap(bitmap);
    }

    /**
     * 校验验证码
     */
    private void checkVerifyCode() {
        String code = mCetVerifyCode.getContentText().toString();
        if (mRegisterVerifyCode == null) {
            // Reached when no result has arrived yet, or the last result was null.
            showMessage(getResources().getString(R.string.register_verify_code_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        }

        // Dismisses first, then stores the typed code on the shared result object. Subscribers
        // therefore receive the server's data and the user's input in one object.
        dismiss();
        mRegisterVerifyCode.setCode(code);
        EventBus.postEvent("verifyRegisterCodeSuccess", mRegisterVerifyCode);
    }
}
