/*
 * Shows a picture verification code that the user must type before login continues. When created,
 * it shows the image cached in AuthProvider if there is one, and otherwise fetches one with
 * RefreshVerifyCodeAction while a loading layout replaces the image. Tapping the image or the
 * reload text fetches a new code. Confirm checks that the input is not empty, posts the typed code
 * as a "userLogin" event and closes the dialog. The @BindView fields must be bound before
 * afterCreate runs, because it uses them directly.
 */
package com.nd.hy.android.educloud.view.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.util.code.Base64Helper;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.BasicUiUtils;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.RefreshVerifyCodeAction;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.BitmapUtil;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

/**
 * description: 验证码
 */
public class LoginVerifyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
  public static final String TAG = "LoginVerifyDialogFragment";
  @BindView(R.id.iv_verify_code)
  ImageView mIvVerifyCode;
  @BindView(R.id.iv_loading_icon_layout)
  RelativeLayout mRlLoading;
  @BindView(R.id.tv_reload_verify)
  TextView mTvReload;
  @BindView(R.id.cet_verify_code)
  CustomEditText mVerifyCode;
  @BindView(R.id.btn_cancel)
  Button mBtnCancel;
  @BindView(R.id.btn_confirm)
  Button mBtnConfirm;

  public static LoginVerifyDialogFragment newInstance() {
    LoginVerifyDialogFragment fragment = new LoginVerifyDialogFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  protected int getAnimStyle() {
    return R.style.DialogWindowNoAnim;
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    // Starts with the reload hint hidden and the image showing; a failed fetch later swaps the
    // two.
    mTvReload.setVisibility(View.GONE);
    mIvVerifyCode.setVisibility(View.VISIBLE);
    initData();
    bindListener();
  }

  private void initData() {
    String verify = AuthProvider.INSTANCE.getPicVerifyImage();
    // The cached image is used only when its string is non-empty and the image view exists;
    // otherwise a fresh code is requested from the server.
    if (!TextUtils.isEmpty(verify) && mIvVerifyCode != null) {
      // 数据填充到ImageView上
      initVerifyCode(verify);
    } else {
      // 从服务器端拉取
      remoteVerifyCode();
    }
  }

  private void initVerifyCode(String verify) {
    // Decodes the Base64 string into a bitmap and rounds its corners with a 3 dp radius converted
    // to pixels for this screen.
    Bitmap bitmap = BitmapUtil.toRoundCorner(Base64Helper.stringtoBitmap(verify), BasicUiUtils.dip2px(getActivity(), 3));
    mIvVerifyCode.setImageBitmap(bitmap);
  }

  private void bindListener() {
    mIvVerifyCode.setOnClickListener(this);
    mBtnConfirm.setOnClickListener(this);
    mBtnCancel.setOnClickListener(this);
    // All four views share one listener, and onClick tells them apart by id.
    mTvReload.setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_login_verify_code;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing closes the dialog, so a verify step left by going to the background must be shown
    // again by the caller.
    dismiss();
  }

  /**
   * The loading layout and the code image are shown one at a time; showLoader and hideLoader swap
   * them.
   */
  private void showLoader() {
    mRlLoading.setVisibility(View.VISIBLE);
    mIvVerifyCode.setVisibility(View.GONE);
  }

  private void hideLoader() {
    mRlLoading.setVisibility(View.GONE);
    mIvVerifyCode.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    // Tapping the image and tapping the reload text both request a new code.
    switch (v.getId()) {
    case R.id.iv_verify_code:
      remoteVerifyCode();
      break;
    case R.id.tv_reload_verify:
      remoteVerifyCode();
      break;
    case R.id.btn_cancel:
      // 关闭当前界面
      dismiss();
      break;
    case R.id.btn_confirm:
      validateVerifyCode();
      break;
    default:
      break;
    }
  }

  /**
   * 从服务器端获取验证码
   */
  private void remoteVerifyCode() {
    // With no network, only a message is shown and no request is sent, so the current image and
    // reload state stay as they are.
    if (NetStateManager.onNet2()) {
      // 展示正在加载Loading图
      showLoader();
      mIvVerifyCode.setVisibility(View.GONE);
      // The reload hint stays hidden while a request is running.
      mTvReload.setVisibility(View.GONE);
      // 如果正常加载完，隐藏掉Loading状态，展示验证码
      postAction(new RefreshVerifyCodeAction(), new RequestCallback<String>() {
        @Override
        public void onSuccess(String verify) {
          hideLoader();
          // An empty response still hides the loader but leaves the previous bitmap in the image
          // view.
          if (!TextUtils.isEmpty(verify)) {
            // 数据填充到ImageView上
            initVerifyCode(verify);
          }
        }

        @Override
        public void onFail(ErrorType errorType) {
          // On failure the image is hidden and the reload text shows an error; tapping that text
          // starts another fetch.
          hideLoader();
          // 验证码刷新失败时展示错误提示
          mTvReload.setVisibility(View.VISIBLE);
          mIvVerifyCode.setVisibility(View.GONE);
          mTvReload.setText(getResources().getString(R.string.login_verify_code_err));
          mTvReload.setOnClickListener(LoginVerifyDialogFragment.this);
        }
      });
    } else {
      showMessage("\u8bf7\u8054\u7f51\u540e\u8fdb\u884c\u767b\u9646");
    }
  }

  private void validateVerifyCode() {
    // An empty input shows the hint and keeps the dialog open for another try.
    String verify = mVerifyCode.getContentText();
    if (TextUtils.isEmpty(verify)) {
      showMessage(getResources().getString(R.string.login_verify_code_hint));
      return;
    }
    // The code is posted only while the fragment is attached to an activity; the "userLogin"
    // subscribers receive it and the dialog closes. When detached, nothing is posted and the
    // dialog stays.
    if (getActivity() != null) {
      EventBus.postEvent("userLogin", verify);
      dismiss();
    }
  }

}
