/*
 * Base activity that relays its lifecycle to an RxPageDelegate and lets subclasses plug in through
 * onBaseCreate and afterCreate. The delegate is built with this activity passed as both
 * constructor arguments, so it also holds the activity as its ICallback. The callback method
 * simply forwards to afterCreate. bindLifecycle and transformer let subclasses tie Observables to
 * this page's lifecycle, and both are served by the same delegate.
 */
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;

import rx.Observable;

/**
 * <strong>集成RxJava的基类Activity，采用生命周期管理</strong>
 */
public abstract class AbsRxHermesActivity extends FragmentActivity implements Navigatable, ICallback<Bundle> {

    //页面管理
    private RxPageDelegate mRxPageDelegate = generatePageDelegate();

    /**
     * This runs from the field initializer while the object is still being constructed, before any
     * subclass field is assigned, so an override must not read subclass instance state.
     */
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        return new ActivityRxPageDelegate(this, this);
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    public static int genLoaderId() {
        return RxPageDelegate.generateLoaderId();
    }

    /**
     * It is final so the create order stays fixed: super, then PageManager registration, the
     * orientation rule, onBaseCreate, the delegate's onCreate with the intent extras and saved
     * state, and finally the delegate's afterCreate.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册page
        PageManager.INSTANCE.registerActivity(this);
        //创建页面 根据不同的设备设置不同的方向
        beforeCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        mRxPageDelegate.onCreate(getIntent().getExtras(),savedInstanceState);
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    /**
     * @return 是否是固定的样式, true时 则为每个手机都是固定的横屏或竖屏， 默认为false，可根据设备自适应
     */
    protected boolean isFixedOrientation() {
        return false;
    }


    /**
     * This only acts when isFixedOrientation() returns true. A phone is then locked to portrait
     * and a tablet, as judged by AndroidUtil.isTabletDevice, to landscape. With the default of
     * false the orientation is left alone.
     */
    protected void beforeCreate(Bundle savedInstanceState) {
        if (!isFixedOrientation()) {
            return;
        }
        if (!AndroidUtil.isTabletDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRxPageDelegate.onSave(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRxPageDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
    }

    /**
     * Pause, stop and destroy notify the delegate before super, while start and resume notify it
     * after super. The delegate is therefore told before the framework's teardown of a step and
     * after its setup.
     */
    @Override
    protected void onPause() {
        mRxPageDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mRxPageDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mRxPageDelegate.onDestroy();
        super.onDestroy();
    }


    /**
     * A fresh Navigator is returned on each call, so settings made for one navigation never carry
     * into the next.
     */
    @Override
    public Navigator nav() {
        return new Navigator(this);
    }

    //直接返回已经被转换过的类型
    @SuppressWarnings("unchecked")
    protected <T> T findViewById(@IdRes int resId, Class<T> clazz) {
        // clazz only fixes T for the caller. The cast is unchecked, so a wrong type fails with
        // ClassCastException where the result is used, and an unknown id gives null.
        return (T) findViewById(resId);
    }


    //强转并返回Fragment
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentById(int id) {
        // The cast is unchecked, and null comes back when no fragment has this id;
        // findFragmentByTag behaves the same way for tags.
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    //绑定生命周期
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return mRxPageDelegate.bindLifecycle(observable);
    }

    //获取transformer
    public <T> Observable.Transformer<? super T, ? extends T> transformer() {
        return mRxPageDelegate.getTransformer();
    }
}
