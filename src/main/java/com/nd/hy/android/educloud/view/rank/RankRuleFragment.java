/*
 * Shows a ranking rule page in a web view. The URL template comes from the restored
 * "rank_rule_type" value. It gets the cached project's id filled in by String.format, or
 * Config.APP_DEFAULT_ID when no project is cached. afterCreate builds the header first and then
 * loads the page; the header's back button closes the hosting activity.
 */
package com.nd.hy.android.educloud.view.rank;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.cache.ProjectCache;
import com.nd.hy.android.educloud.model.Project;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.educloud.view.widget.web.BasicWebView;

/**
 * 排行榜规则
 */

public class RankRuleFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;

    @BindView(R.id.point_rule_webview)
    BasicWebView mWebview;

    /**
     * This field is filled from the "rank_rule_type" entry, which UserRankFragment sets to
     * Config.RANK_RULE_URL_3. It is used as a format pattern, so any % in it is read as a format
     * specifier.
     */
    @Restore("rank_rule_type")
    String ruleUrl;

    public static RankRuleFragment newInstance() {
        return new RankRuleFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_point_rule;
    }

    public void initHeader() {
        mSimpleHeader.setCenterText(R.string.rank_rule);
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initHeader();
        initContent();
    }

    private void initContent() {
        String url = ruleUrl;
        Project project = ProjectCache.getProject();
        String projectId = project != null ? String.valueOf(project.getProjectId()) : Config.APP_DEFAULT_ID;
        url = String.format(url, projectId);
        mWebview.loadWebView(url, true, 0);
    }

    @Override
    public void onClick(View v) {
        // Taps that come in quick succession are dropped before any handling.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_header_left:
                getActivity().finish();
                break;
        }
    }


}
