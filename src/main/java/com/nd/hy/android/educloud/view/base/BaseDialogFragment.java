/*
 * Base for the app's dialogs. createView inflates the layout the subclass names and binds its
 * fields, and the dialog uses a fade animation. An optional listener is told after dismissal, and
 * the toast helper skips empty text and detached fragments.
 */
package com.nd.hy.android.educloud.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.callback.OnDialogDismissListener;
import com.nd.hy.android.hermes.frame.view.HermesDialogFragment;

import butterknife.ButterKnife;

/**
 * 对话框页面的基类：布局由 getLayoutId 给出，视图由 ButterKnife 绑定，默认淡入淡出
 */
public abstract class BaseDialogFragment extends HermesDialogFragment {

    /**
     * One listener at a time: setting another replaces it, and null turns it off.
     */
    private OnDialogDismissListener mOnDialogDismissListener;

    protected abstract int getLayoutId();

    /** Told once the dialog has been dismissed. */
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mOnDialogDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The parent class's dismissal handling runs before the listener is told.
        super.onDismiss(dialog);
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container for its layout params but not attached to it. Binding needs
        // the view tree, so it must come after inflation.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    protected void showMessage(String message) {
        // Null or empty text, or a fragment with no activity, shows nothing instead of failing.
        if (TextUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
