package com.nd.hy.android.commons.view.util;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog工具类
 *
 */
public class DialogUtils {
  /**
   * 尝试重新加载Dialog
   *
   * @param manager FragmentManager
   * @param builder DialogBuilder
   * @param tag DIALOG TAG
   * @param <T> Dialog Type
   */
  public static <T extends DialogFragment> void safeShowDialogFragment(
      FragmentManager manager, IDialogBuilder<T> builder, String tag) {
    DialogFragment dlg = (DialogFragment) manager.findFragmentByTag(tag);
    if (dlg == null) {
      dlg = builder.build();
    } else if (dlg.isVisible()) {
      return;
    }
    // A fragment that is already added cannot be added again, so it is dismissed and replaced by a
    // new instance.
    if (dlg.isAdded()) {
      dlg.dismiss();
      dlg = builder.build();
    }
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(dlg, tag);
    // This avoids the exception thrown after state has been saved, but the dialog may be lost on
    // restore.
    transaction.commitAllowingStateLoss();
  }

  /**
   * 重新设置Dialog位置
   *
   * @param dialog Dialog
   * @param gravity Gravity
   * @param x 水平方向偏移
   * @param y 垂直方向偏移
   */
  public void resetDialogPosition(Dialog dialog, int gravity, int x, int y) {

    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    window.setGravity(gravity);
    layoutParams.x = x;
    layoutParams.y = y;
    window.setAttributes(layoutParams);
  }

  public interface IDialogBuilder<T extends DialogFragment> {
    T build();
  }
}
