/*
 * Fills the learning center fragment's header, page indicator, indicator container and view pager
 * fields from views found under a root view, and sets them back to null in unbind. Binding must
 * happen before afterCreate uses these views.
 */
package com.nd.hy.android.educloud.view.learningcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.CustomViewPager;
import com.sp.ui.material.widget.AutoExpandPageIndicator;

public class LearningCenterFragment_ViewBinding implements Unbinder {
    private LearningCenterFragment target;

    @UiThread
    public LearningCenterFragment_ViewBinding(LearningCenterFragment target, View source) {
        this.target = target;

        // If any of the four ids is missing from source or names a view of another type, this
        // throws with the field name in its message.
        target.simpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'simpleHeader'", SimpleHeader.class);
        target.mMainTpi = Utils.findRequiredViewAsType(source, R.id.main_tpi, "field 'mMainTpi'", AutoExpandPageIndicator.class);
        target.mRlMainTpi = Utils.findRequiredViewAsType(source, R.id.rl_main_tpi, "field 'mRlMainTpi'", RelativeLayout.class);
        target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearningCenterFragment target = this.target;
        // Unbinding twice throws, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleHeader = null;
        target.mMainTpi = null;
        target.mRlMainTpi = null;
        target.mMainVp = null;
    }
}
