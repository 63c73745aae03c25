/*
 * Base for dialog fragments that bind their layout with ButterKnife and run Rx work off the main
 * thread. Subclasses supply a layout id, and createView inflates and binds it. Every stream passed
 * through bindLifecycle first gets the parent's lifecycle binding, then subscribes on the io
 * scheduler and delivers on the main thread.
 */
package com.nd.hy.android.educloud.rx.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.rx.common.SchedulerFactory;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

import butterknife.ButterKnife;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Rx 对话框的基类：请求在 io 线程执行，结果回到主线程，对话框销毁时退订
 */
public abstract class RxBaseDialogFragment extends AbsRxHermesDialogFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding has to come after inflation so the bound fields point into this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    @Override
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // subscribeOn sets where the source does its work; observeOn moves results to the UI
        // thread so subscribers can touch views.
        return super.bindLifecycle(observable).subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected void showMessage(String message) {
        // Skips empty text and a detached fragment, since the Toast needs an attached Activity as
        // its context.
        if (TextUtils.isEmpty(message) || getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
