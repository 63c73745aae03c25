/*
 * Binds the dialog's mStringValue text view from its layout and clears it on unbind. The
 * constructor requires the view to exist as a TextView, and a second unbind throws because the
 * stored target was nulled the first time.
 */
package com.nd.hy.android.educloud.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class CropImageLoadingDialogFragment_ViewBinding implements Unbinder {
    private CropImageLoadingDialogFragment target;

    @UiThread
    public CropImageLoadingDialogFragment_ViewBinding(CropImageLoadingDialogFragment target,
            View source) {
        this.target = target;

        target.mStringValue = Utils.findRequiredViewAsType(source, R.id.stringValue, "field 'mStringValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropImageLoadingDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStringValue = null;
    }
}
