/*
 * Shows the user agreement page in a frameless dialog. newInstance puts the URL into the arguments
 * under "user_protocol_url", and mUrl is read back through @Restore under that same key before
 * afterCreate loads it into the WebView. The agree button posts EVENT_USER_AGREEMENT on the
 * EventBus and then dismisses. The header's back button dismisses without posting, so listeners
 * hear of agreement only through the button.
 */
package com.nd.hy.android.educloud.view.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.view.base.BaseDialogFragment;

/**
 * 注册用户协议：显示项目的用户协议网页，点“同意”发出 "registerUserAgreement" 事件并关闭
 */
public class RegisterUserAgreeMentFragment extends BaseDialogFragment {

    public static final String EVENT_USER_AGREEMENT = "registerUserAgreement";

    @Restore("user_protocol_url")
    private String mUrl;

    private WebView mWebView;

    public static RegisterUserAgreeMentFragment newInstance(String userProtocolUrl) {
        RegisterUserAgreeMentFragment fragment = new RegisterUserAgreeMentFragment();
        Bundle args = new Bundle();
        args.putString("user_protocol_url", userProtocolUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_user_agreement;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        SimpleHeader header = (SimpleHeader) mRootView.findViewById(R.id.simple_header);
        header.setCenterText("用户协议");
        header.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView = (WebView) mRootView.findViewById(R.id.wv_user_agreement);
        // A plain WebViewClient keeps links followed from the agreement inside this WebView
        // instead of handing them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // With no URL the page stays blank, but the agree button still posts the event.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        mRootView.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent(EVENT_USER_AGREEMENT);
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // mWebView is set only in afterCreate, hence the null check before its resources are
            // released.
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
