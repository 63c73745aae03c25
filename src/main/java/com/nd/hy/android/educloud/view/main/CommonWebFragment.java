/*
 * Shows a web page under a header. The title and URL come from fields restored under the keys
 * "common_title" and "common_url". afterCreate fills the header before the web view starts
 * loading. The header's left view uses this fragment as its click listener, so a back tap finishes
 * the host activity. The web view is destroyed each time the fragment's view is torn down.
 */
package com.nd.hy.android.educloud.view.main;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.widget.web.BasicWebViewNew;

public class CommonWebFragment extends BaseFragment implements View.OnClickListener{

    @Restore("common_url")
    String url;
    @Restore("common_title")
    String title;

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;

    @BindView(R.id.point_rule_webview)
    BasicWebViewNew mWebview;



    public static CommonWebFragment newInstance(){
        return new CommonWebFragment();
    }

    public void initHeader() {
        mSimpleHeader.setCenterText(title);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initContent();
    }

    private void initContent() {
        String newUrl = url;
        mWebview.loadWebView(url,true,0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_point_rule_new;
    }

    @Override
    public void onClick(View v) {

        // Drops a click that the utility judges too close to the previous one, so a quick double
        // tap cannot call finish twice.
        if(FastClickUtils.isFastDoubleClick()){
            return;
        }
        if (R.id.tv_header_left == v.getId()) {
            getActivity().finish();
        }

    }

    @Override
    public void onDestroyView() {
        // Releases the web view before the superclass handles the rest of the view teardown.
        mWebview.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
