/*
 * Binds WebViewActivity's header views to its fields by id and nulls them again on unbind. The
 * one-argument constructor searches the activity's decor view.
 */
package com.nd.hy.android.educloud.view.resource.reader.html5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.educloud.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // and names the field in the message.
        target.mTvDocName = Utils.findRequiredViewAsType(source, R.id.docNameText, "field 'mTvDocName'", TextView.class);
        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mIbBack'", ImageButton.class);
        target.mBtnNote = Utils.findRequiredViewAsType(source, R.id.btn_reader_note, "field 'mBtnNote'", Button.class);
        target.mBtnQuiz = Utils.findRequiredViewAsType(source, R.id.btn_reader_quiz, "field 'mBtnQuiz'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDocName = null;
        target.mIbBack = null;
        target.mBtnNote = null;
        target.mBtnQuiz = null;
    }
}
