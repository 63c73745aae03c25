/*
 * Shows a full-width loading dialog whose background is a blurred screenshot of the calling
 * activity. newInstance captures the screenshot into a static bitmap and stores a vertical offset
 * in the arguments. onActivityCreated later blurs that bitmap and sets it as the root view's
 * background. resetDialogHeight sizes and pins the window to the top-right. The dialog dismisses
 * itself when it has no arguments or when the configuration changes.
 */
package com.nd.up91.module.exercise.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.nd.hy.android.util.blurring.FastBlur;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.R;
import com.nd.up91.module.exercise.utils.ScreenShot;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

public class LoadWaitDailogFragment extends ExerciseBaseDialogFragment {
    private View rlRootView;
    private ProgressBar pbWait;
    /**
     * Static, so it is shared by every instance: newInstance writes it before the fragment exists,
     * and onActivityCreated reads it.
     */
    public static Bitmap dialogBackgrounp = null;

    public static LoadWaitDailogFragment newInstance(Activity activity) {
        dialogBackgrounp = ScreenShot.takeScreenShot(activity);

        LoadWaitDailogFragment fragment = new LoadWaitDailogFragment();
        Bundle bundle = new Bundle();
        // The offset is x = 0 and y = the paper header height in pixels.
        int[] coordinate = new int[]{0, ExerciseManager.getApplication().getResources().getDimensionPixelSize(R.dimen.paper_header_height)};
        bundle.putIntArray("COORDINATE", coordinate);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog and its view are built.
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_loadwait, null);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        getDialog().setCanceledOnTouchOutside(false);
        receiveArguments();
        if (dialogBackgrounp != null) {
            // Posted so the work runs after the view is attached. The getDialog check skips it if
            // the dialog was dismissed in the meantime, for example by receiveArguments.
            getView().post(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void run() {
                    if (getDialog() == null) {
                        return;
                    }
                    // The returned bitmap is not used; the background below is built from
                    // dialogBackgrounp itself.
                    FastBlur.doBlur(dialogBackgrounp, 20, true);
                    rlRootView.setBackground(new BitmapDrawable(getResources(), dialogBackgrounp));
                }
            });
        }

    }


    private void receiveArguments() {
        if (getArguments() == null) {
            // With no arguments there is no header offset to use, so the dialog closes right away.
            dismiss();
        }
    }


    @Override
    protected void bindView(View contentView, Bundle mSavedInstanceState) {
        rlRootView = contentView.findViewById(R.id.rl_rootview);
        pbWait = (ProgressBar) contentView.findViewById(R.id.pb_loading);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is dismissed on a configuration change instead of being resized.
        this.dismiss();
    }

    /**
     * Returns true for a back-key press, which consumes it; every other key returns false and
     * passes through.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void resetDialogHeight(boolean isCallShowShow) {
        if (getDialog() == null) {
            return;
        }

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        final int[] mScreenDimention = AndroidUtil.getScreenDimention(getActivity());
        params.width = mScreenDimention[0];
        // When mCoordinate is set, half of its y value is taken off. For example, a screen height
        // of 1920 and mCoordinate[1] = 100 give 1920 - 50 = 1870.
        params.height = mCoordinate == null ? mScreenDimention[1] : mScreenDimention[1] - mCoordinate[1] / 2;
        // On this brand only, the navigation bar height is also subtracted.
        if ("Meizu".equals(android.os.Build.BRAND)) {
            params.height = params.height - getNavigationBarHeight();
        }
        params.alpha = 1.0f;    // Transparency
        params.dimAmount = 0f;    // 0 for no dim to 1 for full dim
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it. Since
        // dimAmount is 0, DIM_BEHIND darkens nothing.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
        getDialog().getWindow().setAttributes(params);
    }

    //状态栏高度
    private int getStatusBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 if the system dimen is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        Log.e("DDDD", "Status height:" + height);
        return height;
    }

    private int getNavigationBarHeight() {
        Resources resources = getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }
}
