/*
 * Fragment base that relays each lifecycle step, from attach to detach, to an RxPageDelegate.
 * Setup steps are passed on after super and teardown steps before it. The delegate's onCreate
 * receives the fragment arguments together with the saved state. Its afterCreate runs in
 * onActivityCreated, once the view from createView exists. callback forwards to afterCreate, and
 * bindLifecycle and transformer let subclasses tie Observables to this fragment's lifecycle.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;

public abstract class AbsRxHermesFragment extends Fragment implements Navigatable,ICallback<Bundle> {

    //页面管理代理
    private RxPageDelegate mRxPageDelegate = generatePageDelegate();

    /**
     * This runs during construction from the field initializer, before subclass fields are
     * assigned. Every lifecycle method dereferences the returned delegate, so it must not be null.
     */
    protected  RxPageDelegate generatePageDelegate(){
        return new FragmentRxPageDelegate(this,this);
    }

    protected View mRootView;
    protected LayoutInflater mInflater;


    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPageDelegate.onCreate(getArguments(),savedInstanceState);
    }

    /**
     * It is final, so subclasses build their view only in createView. The result is kept in
     * mRootView and returned to the framework as this fragment's view, and a null return means the
     * fragment has no view.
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
        // Putting this in onActivityCreated means the delegate's afterCreate step comes after the
        // host activity's onCreate and after createView.
        mRxPageDelegate.afterCreate(savedInstanceState);
    }


    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @Override
    public Navigator nav() {
        return new Navigator(getActivity());
    }

    /**
     * Loader ids come from RxPageDelegate.generateLoaderId, the same source the other Rx page
     * bases use.
     */
    public static int genLoaderId() {
        return RxPageDelegate.generateLoaderId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRxPageDelegate.onSave(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRxPageDelegate.onAttach();
    }

    @Override
    public void onDetach() {
        mRxPageDelegate.onDetach();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        mRxPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        mRxPageDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
    }

    @Override
    public void onPause() {
        mRxPageDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPageDelegate.onViewCreated();
    }

    @Override
    public void onDestroyView() {
        mRxPageDelegate.onDestroyView();
        super.onDestroyView();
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
