/*
 * Shows a web page in a fragment hosted by ContainerActivity. The header shows the title and
 * closes the activity, and back presses are first used on the page's own history.
 */
package com.nd.hy.android.educloud.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.main.ContainerActivity;

/**
 * 网页页面（忘记密码、密码安全设置）：打开参数 url 的网页，标题为参数 key_title；
 * 返回时先在网页内后退
 */
public class BaseWebviewFragment extends BaseFragment implements ContainerActivity.DispatchFragment {

    @Restore("url")
    String url;
    @Restore("key_title")
    String title;

    RelativeLayout mFrgHeader;
    WebView mWebview;
    TextView tvHeaderLeft;

    public static BaseWebviewFragment newInstance() {
        return new BaseWebviewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The title and url come from the Restore-annotated fields. A null title leaves the header
        // text empty.
        tvHeaderLeft.setText(title);
        tvHeaderLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_header_back, 0, 0, 0);
        tvHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, and a detached fragment has no activity to
                // finish.
                if (FastClickUtils.isFastDoubleClick() || getActivity() == null) {
                    return;
                }
                getActivity().finish();
            }
        });
        // Lets the loaded page run its scripts.
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        mWebview.setWebViewClient(new WebViewClient());
        // With no url, the view stays blank.
        if (url != null) {
            mWebview.loadUrl(url);
        }
    }

    @Override
    public boolean handlerBackPressed() {
        // Returns true when the press was used to go back one page. It returns false when there is
        // no history or no view, leaving the press to the host.
        if (mWebview != null && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the fragment's view is torn down. The null check covers a
        // view that was never created.
        if (mWebview != null) {
            mWebview.destroy();
        }
        super.onDestroyView();
    }
}
