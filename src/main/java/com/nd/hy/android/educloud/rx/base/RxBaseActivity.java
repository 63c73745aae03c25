/*
 * Base activity that applies the app-wide font style as its theme before inflating its layout,
 * then binds views. It reports resume and pause to MobclickAgent analytics. On resume it restarts
 * itself if the global style changed while it was away. Observables bound to its lifecycle run on
 * the IO scheduler and deliver results on the main thread.
 */
package com.nd.hy.android.educloud.rx.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;

import butterknife.ButterKnife;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.EduCloudApp;
import com.nd.hy.android.educloud.rx.common.SchedulerFactory;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesActivity;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Rx基础Activity
 *
 */
public abstract class RxBaseActivity extends AbsRxHermesActivity {

    private int curStyle;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        curStyle = EduCloudApp.mFontStyle;
        // The theme and the no-title feature must be set before setContentView; Android rejects
        // requestWindowFeature once content has been added.
        setTheme(EduCloudApp.mFontStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views exist only after inflation.
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showMessage(CharSequence msg) {
        // Null or empty messages show no toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        SuperToast t = SuperToast.create(this, msg, 2000);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ln.d("Activity resume:[%s]", getClass().getSimpleName());
        MobclickAgent.onResume(this);
        checkStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void checkStyle() {
        // Relaunches with the same intent, with the transition animation turned off, so the new
        // style applies without visible flicker.
        if (this.curStyle != EduCloudApp.mFontStyle) {
            Intent intent = getIntent();
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    @Override
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Subscription work runs on the IO scheduler, and emissions are observed on the Android
        // main thread.
        return super.bindLifecycle(observable).subscribeOn(SchedulerFactory.getIoScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

}
