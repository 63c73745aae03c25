/*
 * Base dialog fragment that hands content view creation to subclasses and, once the host activity
 * is created, makes the dialog close on an outside touch before calling the subclass hook
 * onCreated.
 */
package com.nd.hy.car.framework.core.widget.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 插件基础Dialog
 */
public abstract class BaseDialogFragment extends DialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view built by createView is the one shown; the view from super is discarded.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before onCreated, so a subclass can change the outside-touch behaviour there.
        getDialog().setCanceledOnTouchOutside(true);
        onCreated(savedInstanceState);
    }

    public abstract void onCreated(Bundle savedInstanceState);

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

}
