/*
 * Abstract fragment that turns two support-library lifecycle calls into the createView and
 * onCreated hooks every subclass must implement.
 */
package com.nd.hy.car.framework.core.widget.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 插件基础Fragment: the view comes from createView, and onCreated runs once the activity exists.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever createView returns becomes the fragment's view, so a subclass returning null
        // gets a fragment with no view.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super.onActivityCreated, so when subclasses set up, both the view from
        // createView and the host activity exist.
        onCreated(savedInstanceState);
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onCreated(Bundle savedInstanceState);
}
