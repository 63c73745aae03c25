/*
 * Shows a full-screen, non-cancelable loading dialog during login. Its size is copied from the
 * default display when it is created, and it closes itself whenever it pauses.
 */
package com.nd.hy.android.educloud.view.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

/**
 * description: 登录Dialog
 */
public class LoginLoadingDialogFragment extends BaseDialogFragment {
  public static final String TAG = "LoginLoadingDialogFragment";

  public static LoginLoadingDialogFragment newInstance() {
    return new LoginLoadingDialogFragment();
  }

  @Override
  protected int getAnimStyle() {
    return R.style.DialogWindowNoAnim;
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    Display d = getActivity().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
    p.width = d.getWidth();    //宽度设置为全屏
    p.height = d.getHeight();    //高度设置为全屏
    dialog.getWindow().setAttributes(p);
    // The back key cannot close it, so only dismiss calls, such as the one in onPause, remove it.
    dialog.setCancelable(false);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_login_loading;
  }

  @Override
  public void onPause() {
    super.onPause();
    // The dialog closes whenever the fragment pauses, for example when the host goes to the
    // background, so a caller that needs it again must show a new one.
    dismiss();
  }
}
