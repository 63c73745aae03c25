/*
 * Binds the article detail fragment's view fields to the views in its inflated layout and clears
 * them again. The constructor looks up each view by id in the source view and assigns it to the
 * matching fragment field; Butter Knife's required lookups fail if an id is missing or has the
 * wrong type. unbind sets the same fields to null and drops the target, so a second call throws.
 * Fragment code that runs late, such as a delayed runnable or a network callback, must null-check
 * these fields.
 */
package com.nd.hy.android.educloud.view.theory.articledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.widget.web.BasicWebView;

public class CommonArticleDetailFragment_ViewBinding implements Unbinder {
    private CommonArticleDetailFragment target;

    @UiThread
    public CommonArticleDetailFragment_ViewBinding(CommonArticleDetailFragment target, View source) {
        this.target = target;

        target.mSimpleHeader = Utils.findRequiredViewAsType(source, R.id.simple_header, "field 'mSimpleHeader'", SimpleHeader.class);
        target.containView = Utils.findRequiredView(source, R.id.rl_content, "field 'containView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BasicWebView.class);
        target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
        target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.et_reply_num, "field 'tv_reply_num'", TextView.class);
        target.tv_diggCount = Utils.findRequiredViewAsType(source, R.id.et_diggCount, "field 'tv_diggCount'", TextView.class);
        target.tv_reply = Utils.findRequiredView(source, R.id.et_reply, "field 'tv_reply'");
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is taken and cleared before the fields are nulled, so a repeated unbind hits
        // the IllegalStateException instead of clearing the fields twice.
        CommonArticleDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSimpleHeader = null;
        target.containView = null;
        target.tvTitle = null;
        target.tvType = null;
        target.tvAuthor = null;
        target.tv_datetime = null;
        target.webview = null;
        target.mLlImg = null;
        target.tv_reply_num = null;
        target.tv_diggCount = null;
        target.tv_reply = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
    }
}
