/*
 * Binds the header, segment tab bar and view pager of MyDiscussFragment's layout to its fields by
 * id, and clears them again on unbind. The constructor must run on an inflated layout, and unbind
 * may run only once, since a second call throws.
 */
package com.nd.hy.android.educloud.view.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;

@SuppressWarnings ("ALL")
public class MyDiscussFragment_ViewBinding implements Unbinder
{

    private MyDiscussFragment target;

    @UiThread
    public MyDiscussFragment_ViewBinding(MyDiscussFragment target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and names the
        // field in the message.
        target.mFrgHeader = Utils.findRequiredViewAsType(source, R.id.frg_header, "field 'mFrgHeader'", SimpleHeader.class);
        target.mTlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTlTab'", SegmentTabLayout.class);
        target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MyDiscussFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrgHeader = null;
        target.mTlTab = null;
        target.mMainVp = null;
    }
}
