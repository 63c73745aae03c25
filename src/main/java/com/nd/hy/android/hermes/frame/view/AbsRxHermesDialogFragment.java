/*
 * Dialog fragment base that relays its lifecycle, including attach, view creation and view
 * destruction, to an RxPageDelegate built for fragments. Subclasses supply the view through
 * createView, a window animation through getAnimStyle, and their setup through afterCreate, which
 * callback invokes. The delegate's onCreate gets the arguments and saved state in onCreate. Its
 * afterCreate waits until onActivityCreated, after the dialog window has been configured.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;

public abstract class AbsRxHermesDialogFragment extends DialogFragment implements Navigatable, ICallback<Bundle> {

    //页面管理
    private RxPageDelegate mRxPageDelegate = generatePageDelegate();

    /**
     * This is called from the field initializer during construction, so an override must not
     * depend on subclass fields. Every lifecycle method uses the result without a null check.
     */
    @NonNull
    protected RxPageDelegate generatePageDelegate() {
        return new FragmentRxPageDelegate(this, this);
    }

    public static int genLoaderId() {
        return RxPageDelegate.generateLoaderId();
    }


    protected View mRootView;
    protected LayoutInflater mInflater;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    protected abstract int getAnimStyle();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPageDelegate.onCreate(getArguments(),savedInstanceState);
    }


    /**
     * It is final so every subclass view goes through createView. mRootView and mInflater are
     * therefore set before the framework calls onViewCreated and onActivityCreated.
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
        // Both window settings go through getDialog(), so this relies on the fragment being shown
        // as a dialog. A touch outside then cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimStyle());
        // This runs after the window settings, so the delegate's afterCreate step starts with the
        // dialog already configured.
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    /**
     * The Navigator is built from getActivity(), which is null once the fragment is detached. In
     * that case go() only logs and starts nothing.
     */
    @Override
    public Navigator nav() {
        return new Navigator(getActivity());
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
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

    /**
     * Teardown steps (detach, stop, pause and destroy view) notify the delegate before super, and
     * setup steps notify it after super.
     */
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
