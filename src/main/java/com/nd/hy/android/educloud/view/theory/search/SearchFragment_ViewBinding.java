/*
 * Binds SearchFragment's view fields to the views of the inflated layout and releases them again.
 * The constructor looks up each field's view by id in the source view. unbind, which may be called
 * only once, drops the reference to the fragment and sets every bound field back to null.
 */
package com.nd.hy.android.educloud.view.theory.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class SearchFragment_ViewBinding implements Unbinder {

    private SearchFragment target;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        // Each lookup requires the view to exist and have the given type; the quoted field
        // description names the field in the error raised when it does not.
        this.target = target;

        target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear_text, "field 'mTvClear'",
                TextView.class);
        target.mActvSearch = Utils.findRequiredViewAsType(source, R.id.actv_search, "field 'mActvSearch'",
                EditText.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvCancel'", TextView.class);
        target.rcvResult = Utils.findRequiredViewAsType(source, R.id.rcv_result, "field 'rcvResult'",
                RecyclerView.class);
        target.rcvSearch = Utils.findRequiredViewAsType(source, R.id.rcv_search, "field 'rcvSearch'",
                RecyclerView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'",
                LinearLayout.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'",
                RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'",
                ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mEtEmpty = Utils.findRequiredViewAsType(source, R.id.et_empty, "field 'mEtEmpty'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind call fails with an IllegalStateException, because the target reference
        // was cleared by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All ten view fields are nulled, so the fragment no longer holds views after unbinding.
        target.mTvClear = null;
        target.mActvSearch = null;
        target.mTvCancel = null;
        target.rcvResult = null;
        target.rcvSearch = null;
        target.llContent = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.mEtEmpty = null;
    }
}
