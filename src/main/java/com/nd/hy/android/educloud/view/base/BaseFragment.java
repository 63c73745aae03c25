/*
 * Base for the app's screens. createView inflates the subclass's layout and binds its fields.
 * Helpers show a plain toast, a centred toast with an icon, and a confirm dialog whose confirm
 * starts the login screen. reload does nothing unless a subclass overrides it. Each toast helper
 * returns without showing anything when the message is empty or the fragment has no activity.
 */
package com.nd.hy.android.educloud.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.login.LoginActivity;
import com.nd.hy.android.hermes.frame.view.HermesFragment;

import butterknife.ButterKnife;

/**
 * 应用页面的基类：布局由 getLayoutId 给出，视图由 ButterKnife 绑定
 */
public abstract class BaseFragment extends HermesFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is not yet in the container; binding follows
        // so the fields point into this view.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    protected void showMessage(String message) {
        if (TextUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /** A short message with an icon above it (e.g. a tick once the cache is cleared). */
    /** 子类在此重新加载页面数据 */
    public void reload() {
    }

    /**
     * Builds its own toast view with the icon as the top compound drawable, so an icon of 0 shows
     * the text alone. The toast is centred on screen.
     */
    protected void showMessageIcon(int iconRes, String message) {
        if (TextUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        TextView text = new TextView(getActivity());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(getActivity());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 游客使用需要登录的功能时，提示登录；登录后回到本页 */
    protected void showLoginDialog() {
        // getString needs the fragment to be attached, so call this only while it has an activity.
        new MyConfirmDialog(getActivity(), getString(R.string.visitor_login_msg), getString(R.string.login),
                new MyConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFromCourse", true);
                        startActivity(intent);
                    }
                }).show();
    }
}
