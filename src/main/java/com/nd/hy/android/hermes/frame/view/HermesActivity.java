/*
 * Activity base built on a PageDelegate, adding postAction to run an Action with a RequestCallback
 * through that delegate. The final onCreate registers with PageManager, applies the orientation
 * rule and runs onBaseCreate. It then loads state from the intent extras through RestoreUtil and
 * drives the delegate through onCreate, onStart and afterCreate. Later lifecycle steps are passed
 * on after super, and callback forwards to afterCreate.
 */
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.PageManager;

import java.io.Serializable;

public abstract class HermesActivity extends FragmentActivity implements Navigatable,ICallback<Bundle> {

    private PageDelegate pageDelegate = generatePageDelegate();

    /**
     * This is invoked from the field initializer during construction, so an override must not use
     * subclass fields.
     */
    protected PageDelegate generatePageDelegate(){
        return new PageDelegate(this, this);
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    public static int genLoaderId() {
        return PageDelegate.generateLoaderId();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册page
        PageManager.INSTANCE.registerActivity(this);
        //创建页面 根据不同的设备设置不同的方向
        beforeCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        //初始化DataState
        RestoreUtil.loadState(getIntent().getExtras(),this);
        // RestoreUtil.loadState has already been given the intent extras and this activity, so the
        // delegate's create steps follow that load.
        pageDelegate.onCreate(savedInstanceState);
        // The delegate's onStart is called here and from onRestart, not from onStart. It therefore
        // fires once on first creation and again each time the activity comes back from being
        // stopped. Also calling it from onStart would double the first call.
        pageDelegate.onStart();
        pageDelegate.afterCreate(savedInstanceState);
    }

    /**
     * @return 是否是固定的样式, true时 则为每个手机都是固定的横屏或竖屏， 默认为false，可根据设备自适应
     */
    protected boolean isFixedOrientation() {
        return false;
    }

    /**
     * The activity is locked to portrait on phones and landscape on tablets, but only when
     * isFixedOrientation() is overridden to return true.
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
    protected void onRestart() {
        super.onRestart();
        pageDelegate.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageDelegate.onSave(outState);
    }

    /**
     * Unlike the Rx base, super runs before the delegate for stop, pause and resume alike.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pageDelegate.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageDelegate.onPause();
    }

    /**
     * 持有的控制器,代理执行action
     */
    protected <Result extends Serializable> void postAction(Action<Result> action, RequestCallback<Result> dialogueStatusDelegate) {
        // The action and its callback go straight to the delegate, and the result type must be
        // Serializable, as the signature requires.
        pageDelegate.postAction(action, dialogueStatusDelegate);
    }

    /**
     * Each call builds a new Navigator, so no builder state is shared between navigations.
     */
    @Override
    public Navigator nav() {
        return new Navigator(this);
    }

    //强转并返回Fragment
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentById(int id) {
        // The cast is unchecked, and null is returned when no fragment matches; the tag lookup
        // works the same way.
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }
}
