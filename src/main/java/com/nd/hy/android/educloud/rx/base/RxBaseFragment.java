/*
 * Base for Rx fragments. createView inflates the layout and binds it with ButterKnife. Streams
 * passed through bindLifecycle get the lifecycle binding, run on the io scheduler and deliver on
 * the main thread. It also gives toast helpers and a login prompt for visitors, and onViewRecycled
 * does nothing here so subclasses can override it.
 */
package com.nd.hy.android.educloud.rx.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.rx.common.SchedulerFactory;
import com.nd.hy.android.educloud.view.dialog.MyConfirmDialog;
import com.nd.hy.android.educloud.view.login.LoginActivity;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

import android.content.Intent;

import butterknife.ButterKnife;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Rx 页面的基类：请求在 io 线程执行，结果回到主线程，页面销毁时退订
 */
public abstract class RxBaseFragment extends AbsRxHermesFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Must run after inflation so the ButterKnife fields resolve against this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Work runs on the io scheduler, and results are handed to the main thread so subscribers
        // can update views.
        return super.bindLifecycle(observable).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 列表项被回收时调用，子类释放图片等资源 */
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    protected void showMessage(String message) {
        // Empty messages and a detached fragment are skipped, because the Toast needs an attached
        // Activity.
        if (TextUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int resId) {
        // Checked first because getString needs the fragment attached to an Activity; without it
        // getString would throw.
        if (getActivity() != null) {
            showMessage(getString(resId));
        }
    }

    /** 游客使用需要登录的功能时，提示登录；登录后回到本页 */
    protected void showLoginDialog() {
        // Uses getActivity as context, so call this only while the fragment is attached.
        new MyConfirmDialog(getActivity(), getString(R.string.visitor_login_msg), getString(R.string.login),
                new MyConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Marks the login as started from here; what LoginActivity does with the
                        // flag is decided there.
                        intent.putExtra("isFromCourse", true);
                        startActivity(intent);
                    }
                }).show();
    }
}
