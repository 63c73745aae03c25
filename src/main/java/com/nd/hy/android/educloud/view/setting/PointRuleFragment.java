/*
 * Shows the points rules page in a web view under a header with a back button. The page URL is
 * built from a configured format and the current project's id, falling back to a default id when
 * no project is cached. It is loaded on the first onResume only. The back button finishes the
 * hosting activity, with rapid repeat taps ignored.
 */
package com.nd.hy.android.educloud.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;

import butterknife.BindView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.widget.web.BasicWebView;
import com.nd.hy.android.commons.util.Ln;

public class PointRuleFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.point_rule_webview)
    BasicWebView mWebview;//webview

    private static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Cached in afterCreate so the click handler can finish it.
     */
    private Activity activity;

    private ValueCallback<Uri> mUploadMessage;

    public static PointRuleFragment newInstance() {
        return new PointRuleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_point_rule;
    }

    public void initHeader() {
        mSimpleHeader.setCenterText(R.string.point_rule);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the file-chooser request is handled, and only while a pending upload callback
        // exists. The callback gets the picked Uri, or null when the result was not OK or no data
        // came back, and is then cleared so it answers once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }

            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        activity = getActivity();
        initHeader();
    }

    /**
     * Set after the first load so returning to the fragment does not reload the page.
     */
    private boolean loaded;

    @Override
    public void onResume() {
        super.onResume();
        if(!loaded){
            String urlFormat = Config.POINT_RULE_URL;
            Project project = ProjectCache.getProject();
            String projectId = project != null ? String.valueOf(project.getProjectId()) : Config.APP_DEFAULT_ID;

            String url = String.format(urlFormat,projectId);
            Ln.v("point_rule_url loadWeb:[%s]", url);
            mWebview.loadWebView(url, true,0);
            loaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtils.isFastDoubleClick()) return;
        if (v.getId() == R.id.tv_header_left) {
            activity.finish();
        }
    }
}
