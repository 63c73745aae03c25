/*
 * Dialog fragment base on the PageDelegate that defers all delegate setup to onActivityCreated.
 * There the window is set to cancel on an outside touch and given the animation from getAnimStyle.
 * The fragment arguments go to RestoreUtil.loadState, and then the delegate runs onCreate and
 * afterCreate. The delegate's start and stop are tied to this fragment's resume and pause.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.io.Serializable;

public abstract class HermesDialogFragment extends DialogFragment implements Navigatable,ICallback<Bundle> {

    private PageDelegate pageDelegate = generatePageDelegate();

    protected PageDelegate generatePageDelegate(){
        return new PageDelegate(this, this);
    }

    public static int genLoaderId() {
        return PageDelegate.generateLoaderId();
    }

    protected View mRootView;
    protected LayoutInflater mInflater;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    protected abstract int getAnimStyle();

    protected abstract void afterCreate(Bundle savedInstanceState);

    /**
     * It is final, so createView is the one place subclasses build their view; the view is stored
     * in mRootView along with the inflater.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        this.mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This depends on getDialog() returning the dialog, which holds when the fragment is shown
        // as a dialog.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimStyle());
        //初始化DataState
        RestoreUtil.loadState(getArguments(),this);
        // The delegate's onCreate comes only here, after loadState, once both the dialog and the
        // host activity exist.
        pageDelegate.onCreate(savedInstanceState);
        pageDelegate.afterCreate(savedInstanceState);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageDelegate.onSave(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart precedes onResume, and onPause precedes onStop. The delegate thus gets a
        // start/resume pair and a pause/stop pair once per resume–pause cycle.
        pageDelegate.onStart();
        pageDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageDelegate.onPause();
        pageDelegate.onStop();
    }

    @Override
    public Navigator nav() {
        return new Navigator(getActivity());
    }

    /**
     * 持有的控制器,代理执行action
     */
    protected <Result extends Serializable> void postAction(Action<Result> action, RequestCallback<Result> dialogueStatusDelegate) {
        // The action and callback are passed to the delegate unchanged.
        pageDelegate.postAction(action, dialogueStatusDelegate);
    }
}
