/*
 * Shows the about screen: afterCreate fills the views with the app name, Config's info and website
 * text and a "v"-prefixed version name, then sets the header title and a back button that finishes
 * the host activity. The annotated fields are assigned by AboutUsFragment_ViewBinding, and
 * afterCreate relies on them already being set.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.simple_header)
    SimpleHeader mSimpleHeader;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_app_info)
    TextView mTvAppInfo;
    @BindView(R.id.tv_app_website)
    TextView mTvAppWebsite;

    public AboutUsFragment() {
    }

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initHeader();
        setVersion();
    }

    private void initData() {
        mTvAppName.setText(AndroidUtil.getAppName(AppContextUtil.getContext()));
        mTvAppWebsite.setText(Config.ABOUT_BOTTOM_TIP);
        mTvAppInfo.setText(Config.ABOUT_CONTENT);

    }

    /**
     * Returns early when detached, since both the package manager and the package name come from
     * the activity. If the package lookup fails, the version view keeps its layout text; a
     * versionName of 2.1 shows as "v2.1".
     */
    private void setVersion() {
        if (getActivity() == null) {
            return;
        }
        try {
            String version = "v" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            mTvVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 header
     */
    private void initHeader() {
        mSimpleHeader.setCenterText(getResources().getString(R.string.setting_about_us));
        // This fragment is the back view's click listener, and onClick handles it under
        // tv_header_left.
        mSimpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left:
                // Ignores taps that FastClickUtils reports as a fast double click, and taps that
                // arrive after the fragment has detached.
                if (FastClickUtils.isFastDoubleClick() || getActivity() == null) {
                    return;
                }
                getActivity().finish();
                break;
        }
    }
}
