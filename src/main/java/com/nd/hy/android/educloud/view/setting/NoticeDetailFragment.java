/*
 * Shows one notice's details and marks it as read locally. `afterCreate` reads `noticeId` from the
 * host activity's intent and then starts two paths that use it. One is a local list loader that
 * queries rows matching the user, notice and project, and delivers them to `onUpdate`. The other
 * is a network action whose success marks the matching `NoticeItem` read and whose failure shows a
 * message. `onUpdate` fills the title, the rich-text body in the `WebView` and the attachment
 * names, and the `WebView` page callbacks switch between the progress bar and the content.
 */
package com.nd.hy.android.educloud.view.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.educloud.R;
import com.nd.hy.android.educloud.action.GetNoticeDetailAction;
import com.nd.hy.android.educloud.base.Config;
import com.nd.hy.android.educloud.model.NoticeDetail;
import com.nd.hy.android.educloud.model.NoticeFile;
import com.nd.hy.android.educloud.model.NoticeItem;
import com.nd.hy.android.educloud.service.auth.AuthProvider;
import com.nd.hy.android.educloud.util.FastClickUtils;
import com.nd.hy.android.educloud.util.WebViewSettingHelper;
import com.nd.hy.android.educloud.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class NoticeDetailFragment extends BaseFragment implements View.OnClickListener, IUpdateListener<List<NoticeDetail>> {

    /**
     * One loader id for the whole class, so `restartLoader` replaces any earlier detail loader
     * instead of adding a second one.
     */
    private static final int GET_NOTICE_DETAIL_ID = genLoaderId();
    @BindView(R.id.simple_header) SimpleHeader simpleHeader;
    @BindView(R.id.webview) WebView mWebview;
    @BindView(R.id.tv_file) TextView mTvFile;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.rl_content) RelativeLayout mRlContent;
    @BindView(R.id.rl_empty_view) RelativeLayout mRlEmpty;
    @BindView(R.id.tv_empty) TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader) ProgressBar mPbLoad;
    @BindView(R.id.view_divider) View mViewDivider;
    @BindView(R.id.scrollview) ScrollView mScrollview;
    private WebViewSettingHelper helper; //webview setting 帮助类
    /**
     * Stays 0 when the intent carries no "notice_id" extra, and then both the local query and the
     * network action use 0.
     */
    private int noticeId = 0;

    public static NoticeDetailFragment newInstance() {
        return new NoticeDetailFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fg_notice_detail;
    }

    /**
     * `initNoticeId` must run before `initLocalData` and `remoteData`, because both read
     * `noticeId`.
     */
    @Override protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initWebViewSetting();
        initEmptyView();
        initNoticeId();
        initLocalData();
        remoteData();
    }

    /**
     * 初始化webview
     */
    private void initWebViewSetting() {
        // The helper is built once per instance, so a second `afterCreate` on the same fragment
        // does not apply the settings strategy again.
        if (helper == null) {
            helper = new WebViewSettingHelper(mWebview).invokeSetting(WebViewSettingHelper.WebViewSettingStrategy.NO_ZOOM_USE_BROWSER);
        }
        mWebview.setWebViewClient(new WebViewClient() {
            // Only one fixed URL is loaded inside the `WebView` (false is returned). Every other
            // link goes to an external `ACTION_VIEW` activity, and true is returned so the
            // `WebView` itself does not navigate. When no activity can handle the link, the
            // exception is only logged.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null && url.equals("http://3g.163.com/touch/")) {
                    view.loadUrl(url);
                    return false;
                } else {//其他连接跳转
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext()
                            .startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Ln.d("no activity for " + url);
                    }
                }

                return true;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the content while the page renders, and `onPageFinished` shows it again.
                showLoading();
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                Ln.d("onPageFinished");
            }
        });
    }

    private void initHeader() {

        simpleHeader.setCenterText(R.string.notice_detail);
        simpleHeader.bindLeftView(R.drawable.ic_header_back, null, this);
    }

    private void initEmptyView() {
        mTvEmpty.setText(R.string.load_fail);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_load_fail, 0, 0);
    }

    private void initNoticeId() {
        // Needs the fragment to be attached, since it reads the host activity's intent.
        noticeId = getActivity().getIntent().getIntExtra("notice_id", 0);
    }

    /**
     * 初始化本地数据
     */
    private void initLocalData() {
        // The loader passes each query result to this fragment's `onUpdate`.
        BasicListLoader<NoticeDetail> loader = new BasicListLoader<>(NoticeDetail.class, this);
        ProviderCriteria criteria = new ProviderCriteria("userId", AuthProvider.INSTANCE.getUserId());
        // The filter is userId = current user, noticeId = the id from the intent, and projectId =
        // `Config.APP_ID`.
        criteria.addEq("noticeId", noticeId).addEq("projectId", Config.APP_ID);
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        getLoaderManager().restartLoader(GET_NOTICE_DETAIL_ID, null, loader);
    }

    /**
     * 网络请求数据
     */
    private void remoteData() {
        showLoading();
        postAction(new GetNoticeDetailAction(noticeId), new RequestCallback<String>() {
            @Override public void onSuccess(String result) {
                // Finds the cached list entry for the same user and notice, passing both ids as
                // strings.
                final NoticeItem noticeItem = new Select().from(NoticeItem.class)
                    .where("userId=? and noticeId=?",
                        new String[] { AuthProvider.INSTANCE.getUserId() + "", noticeId + "" })
                    .executeSingle();
                // Writes only when an entry exists and is still unread, so a notice that is
                // already read or not cached causes no save.
                if (noticeItem != null && !noticeItem.isRead()) {
                    noticeItem.setRead(true);
                    noticeItem.save();
                }
            }

            @Override public void onFail(ErrorType errorType) {
                hideLoading();
                showMessage(errorType.getMessage());
            }
        });

    }

    private void showLoading() {
        mPbLoad.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        // `INVISIBLE` rather than `GONE` keeps the content's layout space while loading.
        mRlContent.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        mPbLoad.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mRlContent.setVisibility(View.VISIBLE);
        mWebview.setVisibility(View.VISIBLE);
        // Scrolls back to the top 50 ms later, after the visibility changes above and the
        // `WebView` content have been laid out.
        mScrollview.postDelayed(new Runnable() {
            @Override public void run() {
                mScrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        },50);
    }

    private void hideEmpty(){
        mRlContent.setVisibility(View.VISIBLE);
        mRlEmpty.setVisibility(View.INVISIBLE);
    }

    private void updateData(NoticeDetail noticeDetail) {
        mTvTitle.setText(noticeDetail.getTitle());
        if (!TextUtils.isEmpty(noticeDetail.getRichTextContent())) {
            // An empty or null rich text hides the `WebView` instead of loading blank HTML.
            mWebview.loadData(noticeDetail.getRichTextContent(), "text/html; charset=UTF-8", "utf-8");
        } else {
            mWebview.setVisibility(View.GONE);
        }

        // The header string is followed by one line per file. For example, files "a.doc" and
        // "b.pdf" give header, newline, "a.doc", newline, "b.pdf".
        String fileString = getActivity().getResources().getString(R.string.down_file_notice);
        for (NoticeFile noticeFile : noticeDetail.getNoticeFile()) {
            fileString += "\n" + noticeFile.getFileName();
        }
        // With no attachments, both the file text and its divider are hidden.
        if (noticeDetail.getNoticeFile().isEmpty()) {
            mTvFile.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        } else {
            mTvFile.setText(fileString);
            mTvFile.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
        }

    }

    @Override public void onClick(View v) {
        // Ignores a tap that follows another too quickly.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // The header's back view, bound to this listener in `initHeader`.
            case R.id.tv_header_left:
                getActivity().finish();
                break;
        }
    }

    @Override public void onUpdate(List<NoticeDetail> data) {
        // Only the first row is shown. A null or empty result leaves the empty view as it is.
        if (data != null && !data.isEmpty()) {
            updateData(data.get(0));
            hideEmpty();
        }
    }
}
